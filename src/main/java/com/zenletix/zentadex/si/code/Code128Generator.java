/*
 * Supplies the Code 128 format and a Code128Writer to the CodeGenerator base, which drives the
 * encoding; the no-argument constructor passes a width and height of zero.
 */
package com.zenletix.zentadex.si.code;

import com.zenletix.zentadex.si.intern.code.BarcodeFormat;
import com.zenletix.zentadex.si.intern.code.BarcodeWriter;
import com.zenletix.zentadex.si.intern.code.EncodeHintType;
import com.zenletix.zentadex.si.intern.code.linear.Code128Writer;

public class Code128Generator extends CodeGenerator<Code128Generator> {
    private BarcodeWriter writer = new Code128Writer();

    public Code128Generator() {
        this(0, 0);
    }

    public Code128Generator(int width, int height) {
        super(width, height);
    }

    @Override
    protected BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.CODE_128;
    }

    @Override
    protected BarcodeWriter getWriter() {
        return writer;
    }

    /**
     * Re-exports the margin encode hint under this class.
     */
    public static final EncodeHintType HINT_MARGIN = EncodeHintType.MARGIN;
}

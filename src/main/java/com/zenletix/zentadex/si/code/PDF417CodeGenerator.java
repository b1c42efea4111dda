/*
 * Configures the shared code generator for PDF417 output. It supplies a fixed writer and barcode
 * format to the base class's encode step. Its error-correction level and margin are stored in the
 * inherited hints map, which is passed to that writer on every encode.
 */
package com.zenletix.zentadex.si.code;

import com.zenletix.zentadex.si.intern.code.BarcodeFormat;
import com.zenletix.zentadex.si.intern.code.BarcodeWriter;
import com.zenletix.zentadex.si.intern.code.EncodeHintType;
import com.zenletix.zentadex.si.intern.code.pdf417.Pdf417Writer;

public class PDF417CodeGenerator extends CodeGenerator<PDF417CodeGenerator> {
    private BarcodeWriter writer = new Pdf417Writer();

    public PDF417CodeGenerator() {
        this(0, 0);
    }

    /**
     * @see CodeGenerator#CodeGenerator(int, int)
     */
    public PDF417CodeGenerator(int width, int height) {
        super(width, height);
        // Error correction is stored as the plain integer 2, whereas the QR generator stores an
        // enum level.
        hints.put(EncodeHintType.ERROR_CORRECTION, 2);
        setMargin(2);
    }

    @Override
    protected BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.PDF_417;
    }

    /**
     * Širina bele margine
     *
     * @return nastavljena marža
     */
    public int getMargin() {
        // Converts the stored hint back through its text. The constructor always sets a margin, so
        // the hint is present.
        return Integer.valueOf(hints.get(EncodeHintType.MARGIN).toString());
    }

    @Override
    protected BarcodeWriter getWriter() {
        return writer;
    }

    /**
     * Širina bele margine
     *
     * @param margin nova vrednost
     * @return this
     */
    public PDF417CodeGenerator setMargin(int margin) {
        hints.put(EncodeHintType.MARGIN, margin);
        return this;
    }

}

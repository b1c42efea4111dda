/*
 * Configures the shared code generator for QR output. It supplies a fixed writer and barcode
 * format to the base class's encode step. It stores its margin and error-correction level in the
 * inherited hints map, which is passed to that writer on every encode.
 */
package com.zenletix.zentadex.si.code;

import com.zenletix.zentadex.si.intern.code.BarcodeFormat;
import com.zenletix.zentadex.si.intern.code.BarcodeWriter;
import com.zenletix.zentadex.si.intern.code.EncodeHintType;
import com.zenletix.zentadex.si.intern.code.qrcode.QrCodeWriter;
import com.zenletix.zentadex.si.intern.code.qrcode.decoder.ErrorCorrectionLevel;

public class QRCodeGenerator extends CodeGenerator<QRCodeGenerator> {
    private BarcodeWriter writer = new QrCodeWriter();

    public QRCodeGenerator() {
        this(0, 0);
    }

    /**
     * @see CodeGenerator#CodeGenerator(int, int)
     */
    public QRCodeGenerator(int width, int height) {
        super(width, height);

        // The margin defaults to 4 here, against 2 for PDF417.
        setMargin(4);
        // Medium error correction is stored as an enum level, not as a number.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
    }

    @Override
    protected BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.QR_CODE;
    }

    /**
     * Širina bele margine
     *
     * @return nastavljena marža
     */
    public int getMargin() {
        // Parses the stored hint through its text. The constructor always sets a margin, so the
        // hint is present.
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
    public QRCodeGenerator setMargin(int margin) {
        hints.put(EncodeHintType.MARGIN, margin);
        return this;
    }
}

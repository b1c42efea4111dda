/*
 * Sets up the generator base to encode QR_CODE through a QRCodeWriter, seeding the shared hints
 * map with a margin of 4 and error-correction level M, which every encode call passes to the
 * writer.
 */
package eu.zentadex.code;

import com.google.zxing.BarcodeFormat;
import eu.zentadex.code.barcode.EncodeHintType;
import eu.zentadex.code.barcode.Writer;
import eu.zentadex.code.barcode.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class QRCodeGenerator extends CodeGenerator<QRCodeGenerator> {
	private Writer writer = new QRCodeWriter();

	public QRCodeGenerator() {
		this(0, 0);
	}

	public QRCodeGenerator(int width, int height) {
		super(width, height);
		// Runs after super, so the base has already created the hints map and put the PNG image
		// format into it.
		setMargin(4);
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
	}

	@Override
	protected Writer getWriter() {
		return writer;
	}

	@Override
	protected BarcodeFormat getBarcodeFormat() {
		return BarcodeFormat.QR_CODE;
	}

	/**
	 * Vrne odmik.
	 * 
	 * @return odmik
	 */
	public int getMargin() {
		// Converts the stored Integer through its text and back, so a stored 4 reads as 4.
		return Integer.valueOf(hints.get(EncodeHintType.MARGIN).toString());
	}

	/**
	 * Nastavi odmik.
	 * 
	 * @param margin odmik
	 */
	public QRCodeGenerator setMargin(int margin) {
		hints.put(EncodeHintType.MARGIN, margin);
		return this;
	}
}

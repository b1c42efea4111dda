/*
 * Sets up the generator base to encode PDF_417 through a PDF417Writer, seeding the shared hints
 * map with error-correction level 2 and a margin of 2; every encode call passes that map to the
 * writer.
 */
package eu.zentadex.code;

import com.google.zxing.BarcodeFormat;
import eu.zentadex.code.barcode.EncodeHintType;
import eu.zentadex.code.barcode.Writer;
import eu.zentadex.code.barcode.pdf417.PDF417Writer;

public class PDF417CodeGenerator extends CodeGenerator<PDF417CodeGenerator> {
	private Writer writer = new PDF417Writer();

	public PDF417CodeGenerator() {
		this(0, 0);
	}

	public PDF417CodeGenerator(int width, int height) {
		super(width, height);
		hints.put(EncodeHintType.ERROR_CORRECTION, 2);
		setMargin(2);
	}

	@Override
	protected Writer getWriter() {
		return writer;
	}

	@Override
	protected BarcodeFormat getBarcodeFormat() {
		return BarcodeFormat.PDF_417;
	}

	/**
	 * Vrne odmik.
	 * 
	 * @return odmik
	 */
	public int getMargin() {
		// Parses the stored hint's text, so it throws if the MARGIN entry has been removed.
		return Integer.valueOf(hints.get(EncodeHintType.MARGIN).toString());
	}

	/**
	 * Nastavi odmik.
	 * 
	 * @param margin odmik
	 */
	public PDF417CodeGenerator setMargin(int margin) {
		hints.put(EncodeHintType.MARGIN, margin);
		return this;
	}
}

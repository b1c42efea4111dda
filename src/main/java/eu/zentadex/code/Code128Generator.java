/*
 * Sets up the shared generator base to encode CODE_128 barcodes through a Code128Writer, with
 * width and height defaulting to zero.
 */
package eu.zentadex.code;

import com.google.zxing.BarcodeFormat;
import eu.zentadex.code.barcode.EncodeHintType;
import eu.zentadex.code.barcode.Writer;
import eu.zentadex.code.barcode.linear.Code128Writer;

public class Code128Generator extends CodeGenerator<Code128Generator> {
	/**
	 * Exposes the margin hint key, but this class puts no margin into the hints map itself.
	 */
	public static final EncodeHintType HINT_MARGIN = EncodeHintType.MARGIN;

	private Writer writer = new Code128Writer();

	public Code128Generator() {
		this(0, 0);
	}

	public Code128Generator(int width, int height) {
		super(width, height);
	}

	@Override
	protected Writer getWriter() {
		return writer;
	}

	@Override
	protected BarcodeFormat getBarcodeFormat() {
		return BarcodeFormat.CODE_128;
	}

}

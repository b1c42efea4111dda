/*
 * Encodes Code 128 linear barcodes through the ZXing Code128Writer.
 */
package eu.zentadex.code.barcode.linear;

import eu.zentadex.code.barcode.Writer;

public class Code128Writer extends Writer {
	public Code128Writer() {
		super(new com.google.zxing.oned.Code128Writer());
	}
}

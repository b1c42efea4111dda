/*
 * Encodes PDF417 stacked barcodes through the ZXing PDF417Writer.
 */
package eu.zentadex.code.barcode.pdf417;

import eu.zentadex.code.barcode.Writer;

public class PDF417Writer extends Writer {
	public PDF417Writer() {
		super(new com.google.zxing.pdf417.PDF417Writer());
	}
}

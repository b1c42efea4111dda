/*
 * Encodes QR codes through the ZXing QRCodeWriter.
 */
package eu.zentadex.code.barcode.qrcode;

import eu.zentadex.code.barcode.Writer;

public class QRCodeWriter extends Writer {
	public QRCodeWriter() {
		super(new com.google.zxing.qrcode.QRCodeWriter());
	}
}

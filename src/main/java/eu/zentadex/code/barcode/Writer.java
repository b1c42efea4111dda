/*
 * Adapts a ZXing writer to this package's hint enum. Each subclass supplies one concrete ZXing
 * encoder, and encode copies the hints into a ZXing hint map before delegating to it.
 */
package eu.zentadex.code.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes with a ZXing writer, handing on the hints that ZXing knows.
 */
public abstract class Writer {
	private final com.google.zxing.Writer writer;

	protected Writer(com.google.zxing.Writer writer) {
		this.writer = writer;
	}

	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
		Map<com.google.zxing.EncodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
		for (Map.Entry<EncodeHintType, ?> hint : hints.entrySet()) {
			if (hint.getKey() != EncodeHintType.IMAGE_FORMAT) {
				// Hints are matched to ZXing by constant name, so every constant except
				// IMAGE_FORMAT needs a ZXing constant of the same name, or valueOf throws
				// IllegalArgumentException. An empty map sends no hints to ZXing.
				zxingHints.put(com.google.zxing.EncodeHintType.valueOf(hint.getKey().name()), hint.getValue());
			}
		}
		return writer.encode(contents, format, width, height, zxingHints);
	}
}

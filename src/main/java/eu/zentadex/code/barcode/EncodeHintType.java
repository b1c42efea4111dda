package eu.zentadex.code.barcode;

/**
 * Hints for the generators. IMAGE_FORMAT is for the image writer only; the others are passed on to
 * ZXing under the same name.
 */
public enum EncodeHintType {
	IMAGE_FORMAT,
	ERROR_CORRECTION,
	MARGIN
}

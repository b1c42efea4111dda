/*
 * Lists the image file formats a caller can choose among.
 */
package eu.zentadex.code;

public enum ImageFormat {
	PNG,
	BMP,
	JPG
}

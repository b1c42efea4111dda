package eu.zentadex.code.barcode;

import java.math.BigInteger;

/**
 * Helpers for the printed code data: number conversion, padding and the check digit.
 */
public class CodeUtils {

	/**
	 * Writes a hexadecimal number (the ZOI) in decimal.
	 */
	public static String normalize(String hex) {
		return new BigInteger(hex, 16).toString();
	}

	/**
	 * Pads the value on the left with zeros to the given length.
	 */
	public static String normalize(String value, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = value.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(value).toString();
	}

	/**
	 * Check digit: the sum of all digits modulo 10.
	 */
	public static int checksum(CharSequence digits) {
		int sum = 0;
		for (int i = 0; i < digits.length(); i++) {
			sum += Character.digit(digits.charAt(i), 10);
		}
		return sum % 10;
	}
}

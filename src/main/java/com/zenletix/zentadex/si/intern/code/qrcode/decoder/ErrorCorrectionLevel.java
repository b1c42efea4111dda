package com.zenletix.zentadex.si.intern.code.qrcode.decoder;

/**
 * <p>This enum encapsulates the four error correction levels
 * defined by the QR code standard.</p>
 */
public enum ErrorCorrectionLevel {

	L(0x01),
	M(0x00),
	Q(0x03),
	H(0x02);

	/**
	 * Indexed by the two-bit value, so FOR_BITS[0] is M and FOR_BITS[1] is L, matching each
	 * constant's own bits.
	 */
	private static final ErrorCorrectionLevel[] FOR_BITS = { M, L, H, Q };
	private final int bits;

	ErrorCorrectionLevel(int bits) {
		this.bits = bits;
	}

	/**
	 * @param bits int containing the two bits encoding a QR Code's error correction level
	 * @return ErrorCorrectionLevel representing the encoded error correction level
	 */
	public static ErrorCorrectionLevel forBits(int bits) {
		// Only two bits are meaningful; values outside 0 to 3 are rejected before indexing.
		if (bits < 0 || bits >= 4) {
			throw new IllegalArgumentException();
		}
		return FOR_BITS[bits];
	}

	public final int getBits() {
		return bits;
	}

}

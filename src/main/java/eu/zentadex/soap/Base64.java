package eu.zentadex.soap;

/** 
 * Class Base64 provides Base64-compatible encoding and decoding of arbitrarily long byte sequences.
 * By default encoding inserts a newline after every 76 characters. Note that this can lead to problems in some databases
 * and applications.
 */
public class Base64 {
	private Base64() {}


	// the base64 alphabet
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final char[] alphabetChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();


	/** Shortcut for the method 'public static String encode(byte[] inData, boolean wrapLines)' with 'wrapLines'=true
	 */	
	public static String encode(final byte[] inData) {
		return encode(inData, true);
	}


	/**
	 * Encodes a sequence of bytes to a Base64-encoded string. This method has the effect of encoding the first byte in 
	 * the array as the most significant one.
	 *
	 * @param inData    The bytes to encode.
	 * @param wrapLines This parameter influences the readability of the string. If the string is long enough (more 
	 *                  than 76 characters), a newline is add every 76 characters.
	 * @return Base64 representation of given binary input data
	 */
	public static String encode(final byte[] inData, final boolean wrapLines) {
		if (inData == null) {
			return null;
		}

		int i = 0;
		int ipos = 0;
		int len = inData.length;

		StringBuilder outData = new StringBuilder((len * 3) / 2);

		int ipos3Group;
		for (; i <= len-3; i+=3) {
			ipos3Group = ((inData[ipos++] & 0xFF)<<16) | ((inData[ipos++] & 0xFF)<<8) | (inData[ipos++] & 0xFF);
			outData.append(alphabetChars[(ipos3Group>>18) & 0x3F]);
			outData.append(alphabetChars[(ipos3Group>>12) & 0x3F]);
			outData.append(alphabetChars[(ipos3Group>>6) & 0x3F]);
			outData.append(alphabetChars[ipos3Group & 0x3F]);

			if (wrapLines) {
				// add newline every 76 characters
				if (i % 57 == 54) {
					outData.append("\n");
				}
			}
		}

		if (i == len-2) {
			ipos3Group = ((inData[ipos++] & 0xFF)<<16) | ((inData[ipos++] & 0xFF)<<8);
			outData.append(alphabetChars[(ipos3Group>>18) & 0x3F]);
			outData.append(alphabetChars[(ipos3Group>>12) & 0x3F]);
			outData.append(alphabetChars[(ipos3Group>>6) & 0x3F]);
			outData.append("=");
		} else if (i == len-1) {
			ipos3Group = ((inData[ipos++] & 0xFF)<<16);
			outData.append(alphabetChars[(ipos3Group>>18) & 0x3F]);
			outData.append(alphabetChars[(ipos3Group>>12) & 0x3F]);
			outData.append("==");
		}

		return outData.toString();
	}


	/**
	 * Decodes Base64 encoded data to a sequence of bytes. Newlines are ignored; decoding stops once the output
	 * array (sized from the padding) is full.
	 *
	 * @param instr data to decode
	 * @return decoded data
	 * @throws IllegalArgumentException if instr contains a character outside of the Base64 alphabet
	 */
	public static byte[] decode(String instr) throws IllegalArgumentException {
		// remove any newlines
		instr = instr.replaceAll("[\n\r]", "");

		// count the equal signs in order to determine the size of the output array
		int e = 0;
		if (instr.endsWith("=")) e++;
		if (instr.endsWith("==")) e++;

		byte[] outData = new byte[((instr.length() + 3) / 4 * 3) - e];

		try {
			int op = 0;
			int ipos = 0;
			for (char inChar : instr.toCharArray()) {
				int i = ALPHABET.indexOf(inChar);
				if (i == -1) {
					throw new IllegalArgumentException("Cannot parse as Base64, invalid character: " + inChar);
				}

				switch (ipos++ % 4) {
					case 0:
						// pos 0 x000 0000 -> op[0] 0xxx xx00
						outData[op] = (byte)(i << 2);
						break;
					case 1:
						// pos 1 xx00 0000 -> op[0] 00xx xxxx
						outData[op++] |= (i >> 4) & 3;
						// pos 1 xx00 0000 -> op[1] xxxx 0000
						outData[op] = (byte)(i << 4);
						break;
					case 2:
						// pos 2 xxxx 0000 -> op[1] 0000 xxxx
						outData[op++] |= (i >> 2) & 15;
						// pos 2 xxxx 0000 -> op[2] xx00 0000
						outData[op] = (byte)(i << 6);
						break;
					case 3:
						// pos 3 xxxx xx00 -> op[2] 00xx xxxx
						outData[op++] |= i & 63;
						break;
				}
			}
		} catch (ArrayIndexOutOfBoundsException ex) {}

		return outData;
	}
}

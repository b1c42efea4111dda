package com.zenletix.zentadex.si.intern.code.qrcode.decoder;

/**
 * <p>An error correction block: the number of times the block is present and the
 * number of data codewords it holds.</p>
 *
 * <p>{@link ECBlocks} groups these blocks.</p>
 */
public final class ECBlock {

	private final int count;
	private final int dataCodewords;

	/**
	 * count is how many blocks share this size; dataCodewords is the number held by each one.
	 */
	ECBlock(int count, int dataCodewords) {
		this.count = count;
		this.dataCodewords = dataCodewords;
	}

	public final int getCount() {
		return count;
	}

	public final int getDataCodewords() {
		return dataCodewords;
	}

}

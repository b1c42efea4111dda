/*
 * Groups error correction blocks that share one count of error correction codewords per block, and
 * derives block and codeword totals from those groups.
 */
package com.zenletix.zentadex.si.intern.code.qrcode.decoder;

public final class ECBlocks {

	private final int ecCodewordsPerBlock;
	private final ECBlock[] ecBlocks;

	ECBlocks(int ecCodewordsPerBlock, ECBlock... ecBlocks) {
		this.ecCodewordsPerBlock = ecCodewordsPerBlock;
		this.ecBlocks = ecBlocks;
	}

	public final int getECCodewordsPerBlock() {
		return ecCodewordsPerBlock;
	}

	/**
	 * Adds up each group's count, so groups of 2 and 3 blocks give 5 blocks; an empty group array
	 * gives 0.
	 */
	public final int getNumBlocks() {
		int total = 0;
		for (ECBlock block : ecBlocks) {
			total += block.getCount();
		}
		return total;
	}

	public final int getTotalECCodewords() {
		// With 10 codewords per block and 5 blocks, the total is 50.
		return ecCodewordsPerBlock * getNumBlocks();
	}

	public final ECBlock[] getECBlocks() {
		return ecBlocks;
	}

}

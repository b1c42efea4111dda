package com.zenletix.zentadex.si.model;

/**
 * Z is the only closing tag this enum offers.
 */
public enum ClosingTag {

	/**
	 * Closing tag Z.
	 */
	Z(0);

	ClosingTag(int value) {
	}
}

package com.zenletix.zentadex.si.code.exceptions;

/**
 * Indicates a problem occurred while attempting to encode a barcode.
 */
@SuppressWarnings("serial")
public final class WriterException extends Exception {

	/**
	 * This is a checked exception, so encode and the write and image methods must declare it.
	 */
	public WriterException() {
		super();
	}

	public WriterException(String message) {
		super(message);
	}

	public WriterException(Throwable cause) {
		super(cause);
	}
}

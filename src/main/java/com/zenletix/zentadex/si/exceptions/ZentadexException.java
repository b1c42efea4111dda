/*
 * Checked exception extended by ServiceException. Its four constructors pass straight to Exception
 * and add no state.
 */
package com.zenletix.zentadex.si.exceptions;

public class ZentadexException extends Exception {


    public ZentadexException() {
    }


    public ZentadexException(String message) {
        super(message);
    }


    public ZentadexException(String message, Throwable cause) {
        super(message, cause);
    }


    public ZentadexException(Throwable cause) {
        super(cause);
    }
}

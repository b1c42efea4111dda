/*
 * Base cipher error whose package-private constructors limit creation and subclassing to this
 * package.
 */
package com.zenletix.zentadex.si.exceptions;

public class CipherException extends TechnicalException {


    CipherException() {
    }


    CipherException(String message) {
        super(message);
    }


    CipherException(String message, Throwable cause) {
        super(message, cause);
    }


    CipherException(Throwable cause) {
        // Copies the cause's message. A null cause throws NullPointerException.
        super(cause.getMessage(), cause);
    }
}

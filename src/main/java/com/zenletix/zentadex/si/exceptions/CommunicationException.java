/*
 * Volatile service error for I/O failures. Every constructor leaves the service error, response
 * and raw bytes null.
 */
package com.zenletix.zentadex.si.exceptions;

import java.io.IOException;

public class CommunicationException extends VolatileException {


    public CommunicationException(IOException cause) {
        super(cause.getMessage(), cause);
    }


    public CommunicationException(String message) {
        // A null cause still selects the two-argument parent constructor.
        super(message, null);
    }


    public CommunicationException(String message, IOException cause) {
        super(message, cause);
    }
}

/*
 * Cipher error for credential problems. As the cause of a ServiceException, it makes
 * isSignatureProblem return true.
 */
package com.zenletix.zentadex.si.exceptions;

public class CredentialsException extends CipherException {
    public CredentialsException() {
    }


    public CredentialsException(String message) {
        super(message);
    }


    public CredentialsException(String message, Throwable cause) {
        super(message, cause);
    }


    public CredentialsException(Throwable cause) {
        super(cause);
    }
}

/*
 * Cipher error for signature failures. As a ServiceException cause, it makes isSignatureProblem
 * return true.
 */
package com.zenletix.zentadex.si.exceptions;

public class SignatureException extends CipherException {

    public SignatureException() {
    }


    public SignatureException(String message) {
        super(message);
    }


    public SignatureException(String message, Throwable cause) {
        super(message, cause);
    }


    public SignatureException(Throwable cause) {
        super(cause);
    }


}

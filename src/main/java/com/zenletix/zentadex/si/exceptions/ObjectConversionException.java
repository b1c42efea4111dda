package com.zenletix.zentadex.si.exceptions;

public class ObjectConversionException extends TechnicalException {

    public ObjectConversionException() {
    }


    public ObjectConversionException(String message) {
        super(message, null);
    }


    public ObjectConversionException(String message, Throwable cause) {
        super(message, cause);
    }


}

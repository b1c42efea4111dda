/*
 * Public subclass that lets code outside this package raise a MessageException, whose own
 * constructors are not public.
 */
package com.zenletix.zentadex.si.exceptions;

import com.zenletix.zentadex.si.model.ServiceError;
import com.zenletix.zentadex.si.model.SignedResponse;

public class ResponseMessageException extends MessageException {


    public ResponseMessageException(String message, ServiceError serviceError,
                                    SignedResponse serviceResponse, byte[] rawResponse) {
        // Keeps the parsed error, signed response and raw bytes with no cause, so isServiceError
        // depends only on serviceError.
        super(message, null, serviceError, serviceResponse, rawResponse);
    }


    public ResponseMessageException(String message, Throwable cause) {
        super(message, cause);
    }


    public ResponseMessageException(String message, Throwable cause, ServiceError serviceError,
                                    SignedResponse serviceResponse, byte[] rawResponse) {
        super(message, cause, serviceError, serviceResponse, rawResponse);
    }

    @SuppressWarnings("unused")
    public ResponseMessageException(String message, Throwable cause, byte[] rawResponse) {
        // Keeps only the raw bytes, so getSOAPError can still extract a fault string while
        // getError and getServiceError return null.
        super(message, cause, null, null, rawResponse);
    }


}

/*
 * Service error about a message, with no public constructors. Only this package can create it or
 * subclass it, and it can carry a parsed error, a signed response and raw bytes.
 */
package com.zenletix.zentadex.si.exceptions;

import com.zenletix.zentadex.si.model.ServiceError;
import com.zenletix.zentadex.si.model.SignedResponse;

public class MessageException extends ServiceException {

    private MessageException(String message, ServiceError serviceError,
                             SignedResponse serviceResponse, byte[] rawResponse) {
        super(message, null, serviceError, serviceResponse, rawResponse);
    }

    /**
     * Leaves the service error, response and raw bytes null.
     */
    MessageException(String message, Throwable cause) {
        super(message, cause);
    }

    MessageException(String message, Throwable cause, ServiceError serviceError,
                     SignedResponse serviceResponse, byte[] rawResponse) {
        super(message, cause, serviceError, serviceResponse, rawResponse);
    }

    @SuppressWarnings("unused")
    private MessageException(String message, Throwable cause, byte[] rawResponse) {
        super(message, cause, null, null, rawResponse);
    }


}

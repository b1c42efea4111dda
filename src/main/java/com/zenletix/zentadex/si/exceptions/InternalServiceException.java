/*
 * Volatile service error built with no cause from a parsed service error, a signed response and
 * raw response bytes. It adds no state of its own.
 */
package com.zenletix.zentadex.si.exceptions;

import com.zenletix.zentadex.si.model.ServiceError;
import com.zenletix.zentadex.si.model.SignedResponse;

public class InternalServiceException extends VolatileException {


    public InternalServiceException(String message,
                                    ServiceError serviceError, SignedResponse serviceResponse,
                                    byte[] rawResponse) {
        super(message, serviceError, serviceResponse, rawResponse);
    }

}

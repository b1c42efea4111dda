/*
 * Service error whose two package-private constructors each fill one part: either parsed error,
 * response and raw bytes with no cause, or a cause with none of those.
 */
package com.zenletix.zentadex.si.exceptions;

import com.zenletix.zentadex.si.model.ServiceError;
import com.zenletix.zentadex.si.model.SignedResponse;

public class VolatileException extends ServiceException {


    VolatileException(String message, ServiceError serviceError, SignedResponse serviceResponse,
                      byte[] rawResponse) {
        super(message, null, serviceError, serviceResponse, rawResponse);
    }


    VolatileException(String message, Throwable cause) {
        super(message, cause, null, null, null);
    }
}

package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

/**
 * A failure that may pass: the request can be sent again later.
 */
public class VolatileException extends ServiceException {

  VolatileException(String message, IServiceError serviceError, ISignedResponse serviceResponse,
      byte[] data) {
    super(message, null, serviceError, serviceResponse, data);
  }

  VolatileException(String message, Throwable cause) {
    super(message, cause);
  }
}

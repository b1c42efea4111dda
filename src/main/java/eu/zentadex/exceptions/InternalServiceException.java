/*
 * A VolatileException that carries the service error, the signed response and the raw data, always
 * with a null cause.
 */
package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

public class InternalServiceException extends VolatileException {

  public InternalServiceException(String message, IServiceError serviceError,
      ISignedResponse serviceResponse, byte[] data) {
    super(message, serviceError, serviceResponse, data);
  }
}

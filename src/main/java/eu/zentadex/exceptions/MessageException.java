/*
 * Base for failures in building or reading a service message. Its constructors are
 * package-private, so only classes in this package create it; each passes up to ServiceException
 * with an optional service error, signed response and raw bytes.
 */
package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

public class MessageException extends ServiceException {

  MessageException(String message, IServiceError serviceError, ISignedResponse serviceResponse,
      byte[] data) {
    super(message, null, serviceError, serviceResponse, data);
  }

  MessageException(String message, Throwable cause) {
    super(message, cause);
  }

  MessageException(String message, Throwable cause, IServiceError serviceError,
      ISignedResponse serviceResponse,
      byte[] data) {
    super(message, cause, serviceError, serviceResponse, data);
  }

  MessageException(String message, Throwable cause, byte[] data) {
    super(message, cause, null, null, data);
  }

}

/*
 * A MessageException subtype for response messages; one form keeps only a message and cause, the
 * other adds the service error, signed response and raw bytes.
 */
package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

public class ResponseMessageException extends MessageException {

  public ResponseMessageException(String message, Throwable cause) {
    super(message, cause);
  }

  public ResponseMessageException(String message, Throwable cause, IServiceError serviceError,
      ISignedResponse serviceResponse, byte[] data) {
    super(message, cause, serviceError, serviceResponse, data);
  }
}

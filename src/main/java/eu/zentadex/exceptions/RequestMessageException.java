/*
 * Public request-side message failure; HrServiceClient throws it for rendering, signing or
 * protection-code faults and for HTTP errors other than a system error. Constructors without
 * serviceError or serviceResponse pass null for them, and the two-argument form leaves raw data
 * null too.
 */
package eu.zentadex.exceptions;

import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;

public class RequestMessageException extends MessageException {

  public RequestMessageException(String message, IServiceError serviceError,
      ISignedResponse serviceResponse,
      byte[] data) {
    super(message, null, serviceError, serviceResponse, data);
  }

  public RequestMessageException(String message, Throwable cause) {
    super(message, cause);
  }

  public RequestMessageException(String message, Throwable cause, IServiceError serviceError,
      ISignedResponse serviceResponse, byte[] data) {
    super(message, cause, serviceError, serviceResponse, data);
  }

  public RequestMessageException(String message, Throwable cause, byte[] data) {
    super(message, cause, null, null, data);
  }
}

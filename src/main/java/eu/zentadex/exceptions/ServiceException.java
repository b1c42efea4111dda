/*
 * Wraps a service-call failure with the service's error code, the parsed signed response and the
 * raw reply bytes. The SOAP fault string is read lazily from the raw bytes and cached, so that
 * parse runs at most once per exception.
 */
package eu.zentadex.exceptions;

import eu.zentadex.model.IError;
import eu.zentadex.model.IServiceError;
import eu.zentadex.model.ISignedResponse;
import eu.zentadex.soap.SoapSerializer;

import java.io.UnsupportedEncodingException;

public class ServiceException extends ZentadexException {

  /**
   * Null means not yet checked; after the check it holds whether a fault string was found, so a
   * missing fault is cached as well.
   */
  private Boolean soapErrorChecked;
  private String soapError;
  private IServiceError serviceError;
  private ISignedResponse serviceResponse;
  private byte[] rawResponse;

  public ServiceException() {
  }

  public ServiceException(String message, Throwable cause) {
    this(message, cause, null, null, null);
  }

  public ServiceException(String message, Throwable cause, IServiceError serviceError,
      ISignedResponse serviceResponse, byte[] data) {
    super(message, cause);
    this.serviceError = serviceError;
    this.serviceResponse = serviceResponse;
    this.rawResponse = data;
  }

  /**
   * Comes from the parsed response, not from serviceError, so it is null whenever no response was
   * stored.
   */
  public IError getError() {

    if (serviceResponse != null) {
      return serviceResponse.getError();
    }

    return null;
  }

  public byte[] getRawResponse() {
    return rawResponse;
  }

  /**
   * Returns null when no raw response was stored.
   */
  public String getRawResponseString() {
    if (rawResponse == null) {
      return null;
    }
    try {
      return new String(rawResponse, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  public String getSOAPError() {
    if (soapErrorChecked == null) {
      soapError = SoapSerializer.extractFaultString(getRawResponseString());
      soapErrorChecked = (soapError != null);
    }
    return soapError;
  }

  public IServiceError getServiceError() {
    return serviceError;
  }

  public ISignedResponse getServiceResponse() {
    return serviceResponse;
  }

  public boolean isSOAPError() {
    if (soapErrorChecked == null) {
      getSOAPError();
    }
    return soapErrorChecked;
  }

  public boolean isServiceError() {
    return serviceError != null;
  }

  /**
   * True when the cause is a CipherException, such as SignatureException, or the service error
   * code itself reports a signature problem.
   */
  public boolean isSignatureProblem() {
    return getCause() instanceof CipherException ||
        getServiceError() != null && getServiceError().isSignatureProblem();
  }

}

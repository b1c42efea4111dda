/*
 * Carries the HTTP status and raw body of a failed call; getMessage builds a summary from both,
 * preferring a SOAP fault string found in the body.
 */
package eu.zentadex.exceptions;

import eu.zentadex.soap.SoapSerializer;

import java.io.UnsupportedEncodingException;

public class HttpException extends TechnicalException {

  private int responseCode;
  private byte[] responseData;

  public HttpException() {
  }

  public HttpException(int responseCode, String message, byte[] responseData, Throwable cause) {
    super(message, cause);
    this.responseCode = responseCode;
    this.responseData = responseData;
  }

  @Override
  public String getMessage() {
    String soapError;
    String rawResponseString = getResponseDataAsString();
    if ((soapError = SoapSerializer.extractFaultString(rawResponseString)) == null) {
      soapError = "RESPONSE=[" + rawResponseString + "]";
    }
    return "HTTP " + responseCode + " " + super.getMessage() + " - " + soapError;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public byte[] getResponseData() {
    return responseData;
  }

  /**
   * A null body, as left by the no-argument constructor, gives null.
   */
  public String getResponseDataAsString() {
    if (responseData == null) {
      return null;
    }
    try {
      return new String(responseData, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
}

/*
 * A CipherException subtype for certificate validation failures; each constructor only forwards
 * its message and cause.
 */
package eu.zentadex.exceptions;

public class CertificateValidationException extends CipherException {

  public CertificateValidationException() {
  }

  public CertificateValidationException(String message) {
    super(message);
  }

  public CertificateValidationException(String message, Throwable cause) {
    super(message, cause);
  }

  public CertificateValidationException(Throwable cause) {
    super(cause);
  }
}

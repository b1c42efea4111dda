/*
 * Public CipherException subtype for signature failures; constructors only pass arguments up, the
 * cause-only form reusing the cause's message.
 */
package eu.zentadex.exceptions;

public class SignatureException extends CipherException {

  public SignatureException() {
  }

  public SignatureException(String message) {
    super(message);
  }

  public SignatureException(String message, Throwable cause) {
    super(message, cause);
  }

  public SignatureException(Throwable cause) {
    super(cause);
  }
}

/*
 * A CipherException subtype; ZKGenerator wraps any failure of signing, digesting or byte encoding
 * in it while computing the protection code.
 */
package eu.zentadex.exceptions;

public class CredentialsException extends CipherException {

  public CredentialsException() {
  }

  public CredentialsException(String message) {
    super(message);
  }

  public CredentialsException(String message, Throwable cause) {
    super(message, cause);
  }

  public CredentialsException(Throwable cause) {
    super(cause);
  }
}

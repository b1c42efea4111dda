/*
 * Marks cryptographic failures; the cause-only constructor copies the cause's message, and
 * ServiceException counts this type as a signature problem.
 */
package eu.zentadex.exceptions;

public class CipherException extends TechnicalException {

  CipherException() {
  }

  CipherException(java.lang.String message) {
    super(message);
  }

  CipherException(java.lang.String message, Throwable cause) {
    super(message, cause);
  }

  CipherException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}

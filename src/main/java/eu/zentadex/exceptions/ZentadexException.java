/*
 * Root checked exception; every constructor passes message and cause straight to Exception.
 */
package eu.zentadex.exceptions;

public class ZentadexException extends Exception {

  public ZentadexException() {
  }

  public ZentadexException(String message) {
    super(message);
  }

  public ZentadexException(String message, Throwable cause) {
    super(message, cause);
  }

  public ZentadexException(Throwable cause) {
    super(cause);
  }
}

/*
 * Signals that nothing was found; the factory always returns one shared instance with an empty
 * stack trace, in test runs too.
 */
package eu.zentadex.code.exceptions;

public final class NotFoundException extends ReaderException {

  private static final NotFoundException sharedInstance = new NotFoundException();
  
  static {
    sharedInstance.setStackTrace(emptyStackTrace);
  }

  private NotFoundException() {
  }

  public static NotFoundException getNotFoundInstance() {
    return sharedInstance;
  }
}

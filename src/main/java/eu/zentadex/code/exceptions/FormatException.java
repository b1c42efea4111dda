/*
 * Signals malformed input. Outside test runs both factories return one shared, stack-trace-free
 * instance that ignores the cause; test runs get a fresh instance carrying it.
 */
package eu.zentadex.code.exceptions;

public final class FormatException extends ReaderException {

  private static final FormatException sharedInstance = new FormatException();

  static {
    sharedInstance.setStackTrace(emptyStackTrace);
  }

  private FormatException() {
  }

  private FormatException(Throwable cause) {
    super(cause);
  }

  public static FormatException getFormatInstance() {
    return testRun ? new FormatException() : sharedInstance;
  }

  public static FormatException getFormatInstance(Throwable cause) {
    return testRun ? new FormatException(cause) : sharedInstance;
  }
}

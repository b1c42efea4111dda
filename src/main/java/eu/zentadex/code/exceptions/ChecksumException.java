/*
 * Signals a failed checksum. Outside test runs both factories return one shared instance with no
 * stack trace, so any given cause is dropped; test runs get a fresh instance that keeps it.
 */
package eu.zentadex.code.exceptions;

public final class ChecksumException extends ReaderException {

  private static final ChecksumException sharedInstance = new ChecksumException();

  static {
    sharedInstance.setStackTrace(emptyStackTrace);
  }

  private ChecksumException() {
  }

  private ChecksumException(Throwable cause) {
    super(cause);
  }

  public static ChecksumException getChecksumInstance() {
    return testRun ? new ChecksumException() : sharedInstance;
  }

  public static ChecksumException getChecksumInstance(Throwable cause) {
    return testRun ? new ChecksumException(cause) : sharedInstance;
  }
}

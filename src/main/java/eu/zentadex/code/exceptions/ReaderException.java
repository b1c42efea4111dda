/*
 * Base for the reader exceptions, giving subclasses the test-run flag and empty stack trace they
 * use.
 */
package eu.zentadex.code.exceptions;

public abstract class ReaderException extends Exception {

  protected static final boolean testRun = System.getProperty("surefire.test.class.path") != null;
  protected static final StackTraceElement[] emptyStackTrace = new StackTraceElement[0];

  ReaderException() {
  }

  ReaderException(Throwable cause) {
    super(cause);
  }

  /**
   * No stack trace is ever captured when an instance is created.
   */
  @Override
  public final Throwable fillInStackTrace() {
    return null;
  }
}

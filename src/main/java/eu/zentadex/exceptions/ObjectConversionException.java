package eu.zentadex.exceptions;

/**
 * An object could not be written to XML or read back from it.
 */
public class ObjectConversionException extends TechnicalException {

  public ObjectConversionException(String message) {
    super(message);
  }

  public ObjectConversionException(String message, Throwable cause) {
    super(message, cause);
  }
}

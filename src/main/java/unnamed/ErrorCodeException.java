package unnamed;

/**
 * Exception class to hold an error code. 
 */
final public class ErrorCodeException extends Exception {
  /**
   * Numeric code kept alongside the message so callers can branch on it.
   */
  public final int errorCode;

  public ErrorCodeException(final int errorCode, final String message) {
    super(message);
    this.errorCode = errorCode;
  }
}

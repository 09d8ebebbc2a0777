/*
 * Checked IOException for malformed protocol message input. Its static factories build the
 * exception for each listed failure: truncated input, a zero tag, a generic parse failure and
 * invalid UTF-8.
 */
package unnamed;

import java.io.IOException;

/** Thrown when a protocol message being parsed is invalid in some way.
 */
public class InvalidProtocolException extends IOException {

  public static final int ZERO = 0;

  public InvalidProtocolException(final String description) {
    super(description);
  }

  /**
   * The factories return the exception rather than throwing it, so callers write throw
   * InvalidProtocolException.truncatedMessageError() and keep control flow visible.
   */
  public static InvalidProtocolException truncatedMessageError() {
    return new InvalidProtocolException(
      "While parsing a protocol message, the input ended unexpectedly" +
      " in the middle of a field.  This could mean either that the" +
      " input has been truncated or that an embedded message" +
      " misreported its own length.");
  }


  public static InvalidProtocolException invalidTagError() {
    return new InvalidProtocolException(
      "Protocol message contained an invalid tag (zero).");
  }


  public static InvalidProtocolException parseFailedError() {
    return new InvalidProtocolException(
      "Failed to parse the message.");
  }


  public static InvalidProtocolException invalidUtf8Error() {
    return new InvalidProtocolException(
        "Protocol message had invalid UTF-8.");
  }
}

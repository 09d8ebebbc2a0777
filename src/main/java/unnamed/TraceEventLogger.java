package unnamed;

/**
 * Logs an event.
 */
public final class TraceEventLogger
{
  /**
   * Logs the message with the count appended.
   *
   * @param message Message being logged.
   * @param matchCount Number appended to the message.
   */
  public static void logEvent(final String message, final long matchCount,
                              final String logPrefix, final String logTag)
  {
    // No separator is added: "matches" and 3 give "matches3".
    UiLog.trace(logPrefix, logTag, message + matchCount);
  }
}

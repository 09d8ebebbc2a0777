package unnamed;

public final class LogHelper {

    /**
     * Appends to the caller's builder, so each call logs everything appended so far.
     */
    public static void appendAndLog(StringBuilder builder, String log, String tag, String methodName) {
        builder.append(log);
        UiLog.debug(tag, methodName, builder.toString());
    }

    /**
     * Arguments are passed reordered: text goes first, errorMsg second, and tag concatenated with
     * article last.
     */
    public static void logError(String tag, String article, String text, String errorMsg) {
        UiLog.warn(text, errorMsg, tag + article);
    }

    /**
     * Logs a message and returns an empty result.
     *
     * Generate a log message from a given String value, StartCallParams object and class type
     *
     * @param message Message to be displayed
     * @param data    Start call data
     * @param clazz   Class which is calling the method (we are interested in the class/type name to be included on the log message)
     * @param method  Method which is calling the log helper (we are interested in its name to be included in the log message)
     * @return Empty BundleParcel object
     */
    public static BundleParcel logAndReturn(String message, StartCallParams data, String clazz, String method) {
        // data goes into the message through its string form. A null data prints as "null".
        UiLog.debug(clazz, method, message + data);
        // Every call returns whatever the empty factory creates.
        return BundleParcel.EmptyFactory.create();
    }

    /**
     * Mutates the caller's builder: both strings stay appended, and the builder's whole content is
     * logged.
     */
    public static void appendAndLog(StringBuilder builder, String first, String second, String tag, String method) {
        builder.append(first);
        builder.append(second);
        UiLog.debug(tag, method, builder.toString());
    }

   /**
    * Changes the caller's builder in place: text stays appended after the log call.
    */
   public static void appendAndLog(StringBuilder builder, String text, LibraryLogger logger, String tag, String method) {
      builder.append(text);
      logger.logDebug(tag, method, builder.toString());
   }

    /**
     * The message is s followed by "true" or "false". s1 and s2 are passed first.
     */
    public static void log(String s, boolean bool, String s1, String s2) {
        UiLog.debug(s1, s2, s + bool);
    }

    /**
     * Traces the two joined message parts in the log
     */
    public static void logConcat(String first, String second, String tag, String methodName) {
        // The parts are joined on every call; a null part appears as "null".
        String appendedString = first + second;
        UiLog.trace(tag, methodName, appendedString);
    }

    /**
     * Appends the number to the builder and logs the builder's content.
     */
    public static void appendAndLog(final StringBuilder builder, final int number, final LibraryLogger log,
            final String logTag, final String executionTag) {
        // The builder is mutated: the number stays appended after the call.
        builder.append(number);
        log.logDebug(logTag, executionTag, builder.toString());
    }

   /**
    * Logs the joined prefix and suffix at error level. A null part is appended as "null".
    */
   public static void log(String messagePrefix, String messageSuffix, String tag, String methodName) {
      StringBuilder message = new StringBuilder();
      message.append(messagePrefix);
      message.append(messageSuffix);
      UiLog.error(tag, methodName, message.toString());
   }
}

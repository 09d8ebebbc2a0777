package unnamed;

public final class LogHelper5 {
   /**
    * Changes the caller's builder in place: text stays appended after the log call.
    */
   public static void appendAndLog(StringBuilder builder, String text, Logger2 logger, String tag, String method) {
      builder.append(text);
      logger.logDebug(tag, method, builder.toString());
   }
}

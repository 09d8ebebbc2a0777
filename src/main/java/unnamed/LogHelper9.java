package unnamed;

public final class LogHelper9 {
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

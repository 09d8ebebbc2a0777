package unnamed;

/** Logs a message made of a prefix followed by an int value. */
public final class LogUtils {

  /**
   * The value follows the prefix directly, so prefix "count=" with value 3 logs "count=3".
   */
  public static void logWithPrefix(String prefix, int value, String tag, String method) {
    UiLog.debug(tag, method, prefix + value);
  }
}

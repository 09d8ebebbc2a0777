package unnamed;

/** Logs a message made of a prefix followed by an int value. */
public final class LogUtils {

  /**
   * The value follows the prefix directly, so prefix "count=" with value 3 logs "count=3".
   */
  public static void logWithPrefix(String prefix, int value, String tag, String method) {
    UiLog.debug(tag, method, prefix + value);
  }

  /**
   * Logs prefix followed by value, then reports whether checked is empty.
   */
  public static boolean logAndCheckEmpty(String prefix, String value, String tag, String method, String checked) {
    UiLog.debug(tag, method, prefix + value);
    return android.text.TextUtils.isEmpty(checked);
  }
}

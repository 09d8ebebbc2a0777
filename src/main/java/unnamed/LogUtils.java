package unnamed;

import com.dortatra.wcl.URI;

/** Logs a message made of a prefix followed by an int value. */
public final class LogUtils {

  /**
   * The value follows the prefix directly, so prefix "count=" with value 3 logs "count=3".
   */
  public static void logWithPrefix(String prefix, int value, String tag, String method) {
    UiLog.debug(tag, method, prefix + value);
  }

  /**
   * The value is appended to the builder's text, so "height: " with 1080 logs "height: 1080".
   */
  public static void appendAndLog(StringBuilder builder, int value, String tag, String method) {
    UiLog.debug(tag, method, builder.append(value).toString());
  }

  /**
   * Logs prefix followed by the value's text, e.g. "Uri: " with a URI logs "Uri: " and the URI.
   */
  public static void debugWithValue(String prefix, Object value, String tag, String method) {
    UiLog.debug(tag, method, prefix + value);
  }

  /**
   * Logs prefix followed by value, then reports whether checked is empty.
   */
  public static boolean logAndCheckEmpty(String prefix, String value, String tag, String method, String checked) {
    UiLog.debug(tag, method, prefix + value);
    return android.text.TextUtils.isEmpty(checked);
  }

    /**
     * Prints a trace log with the given URI.
     *
     * @param prefix The string to print in the message, before the URI
     * @param uri    The URI to print
     * @param tag    The log tag
     * @param method The method name
     */
    public static void logUri(final String prefix, final URI uri, final String tag, final String method) {
        // String concatenation renders a null URI as "null" instead of throwing.
        UiLog.trace(tag, method, prefix + uri);
    }
}

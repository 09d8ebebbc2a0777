package unnamed;

import com.dortatra.wcl.URI;

public final class LogUtils3 {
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

/*
 * Logs a debug line whose message is the prefix followed by the URI.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class UriLogger
{
    public static void log(String prefix, URI uri, String tag, String title)
    {
        UiLog.debug(tag, title, prefix + uri);
    }
}

/*
 * Returns an open StringBuilder holding str, the uri's text and str2, so callers can keep
 * appending.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class UriStringBuilder {
    public static StringBuilder append2(String str, URI uri, String str2) {
        return new StringBuilder().append(str).append(uri).append(str2);
    }
}

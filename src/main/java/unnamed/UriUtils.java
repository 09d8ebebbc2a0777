package unnamed;

import android.net.Uri;

public final class UriUtils {

    /**
     * Concatenates the given prefix, uri and trailing strings.
     *
     * @return Formatted string
     */
    public static String formatUri(String prefix, Uri uri, String middle, String suffix) {
        // A null argument appears as "null" in the result. The uri contributes its toString text.
        return prefix + uri + middle + suffix;
    }
}

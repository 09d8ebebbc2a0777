package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Cleans a text scraped from a document (link previews, regex matches) before it is kept: null
 * becomes empty and the surrounding white space is dropped.
 */
public final class StringSanitizer {

    private StringSanitizer() {
    }

    @NonNull
    public static String sanitize(@Nullable String text) {
        if (text == null) {
            return "";
        }
        return text.trim();
    }
}

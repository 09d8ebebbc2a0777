package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public class TokenPatterns {
    /**
     * A token is either the text between double quotes or a run without whitespace or quotes.
     */
    public static final Pattern TOKEN_PATTERN = Pattern.compile("(?<=(\"\\b))(?:(?=(\\\\?)).)*?(?=\")|([^\\n\\s\"]+)");

    /**
     * Check if the given text contains some non placeholder characters.
     *
     * @param text to check if contains non placeholder characters.
     * @return true if text contains non placeholder characters, false otherwise.
     */
    public static boolean hasNonPlaceholderText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Strips % - _ * ( ) ^ ' and space. For example, "(_%)" leaves nothing, so the result is
        // false.
        String checkResult = text.replaceAll("[%\\-_*()^' ]", "");
        return !checkResult.isEmpty();
    }
}

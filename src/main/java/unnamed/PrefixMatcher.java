/*
 * Matches search queries by mapping lowercase letters through CharMappings.LETTER_MAP and
 * recording where a needle occurs in a string.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class PrefixMatcher extends SearchMatcher {

    public PrefixMatcher(@NonNull MatchCallback callback) {
    }

    @Override
    public boolean isFoldable(char c) {
        // Accepts only lowercase ASCII letters, digits and space, so uppercase letters are
        // rejected.
        return (c >= 'a' && c <= 'z') || c == ' ' || (c >= '0' && c <= '9');
    }

    @Override
    public char foldChar(char c) {

        // Letters become their LETTER_MAP entry, indexed from 'a'; space and every other character
        // come back unchanged.
        if ((c >= 'a' && c <= 'z') || c == ' ') {
            if (c >= 'a' && c <= 'z') {
                return CharMappings.LETTER_MAP[c - 'a'];
            }
        }
        return c;
    }

    public final boolean matchAt(@NonNull String str, @NonNull String needle, @NonNull String query, int startpos, @NonNull List<TaggedItem> matches) {
        if (needle.isEmpty() || startpos < 0 || startpos >= query.length()) return false;

        char firstChar = needle.charAt(0);
        if (!isFoldable(firstChar)) return false;

        char foldedChar = foldChar(firstChar);
        if (foldedChar != query.charAt(startpos)) return false;

        // Only the first occurrence is recorded, as a one-character span. Example: str 'hello'
        // with needle 'll' gives pos 2 and an item spanning 2 to 3.
        int pos = str.indexOf(needle);

        if (pos > -1) {
            TaggedItem item = new TaggedItem(
                    pos,
                    pos + 1,
                    query,
                    str

            );

            matches.add(item);
            return true;
        }

        return false;
    }
}

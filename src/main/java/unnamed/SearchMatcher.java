package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds pattern occurrences while letting the subclass fold text chars and skip chars that take no
 * part in the comparison.
 */
public abstract class SearchMatcher {

    /**
     * Folds provided char before it is compared with the pattern.
     *
     * @param currentChar char to fold.
     * @return folded char. Only used if {@link SearchMatcher#isFoldable(char)} is true.
     */
    public abstract char foldChar(char currentChar);

    /**
     * Indicates if the char takes part in the comparison.
     *
     * @param currentChar char to check.
     * @return true if the char must be compared with the pattern, false if it is skipped.
     */
    public abstract boolean isFoldable(char currentChar);

    /**
     * Performs the search to find all matches in the {@code text}.
     *
     * @param textToParse text that must be parsed.
     * @param patterns    required for search.
     * @return list of {@link TaggedItem} objects found in the text.
     */
    @NonNull
    public List<TaggedItem> findMatches(
            @NonNull final String textToParse,
            @NonNull final String... patterns
    ) {
        final ArrayList<TaggedItem> result = new ArrayList<>();
        final int textLength = textToParse.length();
        for (final String pattern : patterns) {
            final int patternMaxIndex = pattern.length() - 1;
            if (textLength < pattern.length()) {
                return result;
            }
            int textIndex = 0;
            int patternIndex = 0;
            int startIndex = 0;
            int skippedCount = 0;
            char textChar;
            char patternChar;
            while (textIndex < textLength && patternIndex <= patternMaxIndex) {
                textChar = textToParse.charAt(textIndex);
                patternChar = pattern.charAt(patternIndex);
                if (isFoldable(textChar)) {
                    // Only text chars are folded; pattern chars are compared as given, so patterns
                    // must already be in folded form.
                    if (foldChar(textChar) != patternChar) {
                        /* Char does not match the pattern, restart the search */
                        if (patternIndex == 0) {
                            textIndex++;
                        }
                        patternIndex = 0;
                        startIndex = textIndex;
                        skippedCount = 0;
                        continue;
                    }
                    /* Add result to the returned list */
                    if (patternIndex == patternMaxIndex) {
                        // End is exclusive and covers skipped chars. Example: pattern "ab" in
                        // "a-b" with '-' skipped gives start 0, end 0 + 1 + 1 + 1 = 3.
                        result.add(new TaggedItem(
                                        startIndex,
                                        startIndex + patternMaxIndex + 1 + skippedCount,
                                        pattern,
                                        textToParse
                                )
                        );
                    }
                    textIndex++;
                    patternIndex++;
                } else {
                    textIndex++;
                    // Skipped chars before a match move the start past them; inside a match they
                    // widen the range through skippedCount.
                    if (patternIndex == 0) {
                        startIndex = textIndex;
                    } else {
                        skippedCount++;
                    }
                }
            }
        }

        return result;
    }
}

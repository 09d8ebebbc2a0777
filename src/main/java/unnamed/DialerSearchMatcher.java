package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The dialer's search matches: a query typed on the dial pad (digits and dial symbols only) is
 * matched as a number, any other query as text.
 */
public final class DialerSearchMatcher {

    /**
     * @return true when the query holds only dial pad characters (digits, '+', '*', '#')
     */
    public static boolean isNumericQuery(@NonNull String query) {
        return !query.isEmpty() && query.matches("[0-9+*#]+");
    }

    /**
     * Matches every word of a numeric query in the text, normalized with the given
     * {@link TextNormalizer} type, as {@link TextMatcher#matchNormalized} does.
     *
     * @return the matches found, or null when there are none
     */
    @Nullable
    public static SearchResult matchNumeric(@NonNull String text, @NonNull String query, int normalizationType) {
        return TextMatcher.matchNormalized(text, TextMatcher.splitWords(query), normalizationType);
    }

    /**
     * Finds every occurrence of the pattern in the number's truncated normalized value.
     *
     * @param term the searched term, kept as the label of each match
     * @return the number matches found, or null when there are none
     */
    @Nullable
    public static SearchResult matchPhoneNumber(@NonNull PhoneNumber number, @NonNull String term, @NonNull Pattern pattern) {
        String value = ContactUtils.truncateContactPointProperty(number.normalizedValue);
        List<TaggedItem> matches = new ArrayList<>();
        Matcher matcher = pattern.matcher(value);
        while (matcher.find()) {
            matches.add(new TaggedItem(matcher.start(), matcher.end(), term, number));
        }
        return matches.isEmpty() ? null : new SearchResult(SearchResult.MatchType.MATCH_NUMBER, matches);
    }

    private DialerSearchMatcher() {
    }
}

package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides methods to highlight the portions of a text matched by a search term.
 */
public class SearchHighlighter {

    /**
     * Highlight the portions of a text that have been matched by searching.
     *
     * @param text           the text we want to be highlighted.
     * @param searchTerm     the searching term.
     * @param highlightColor the color which the matched portion will be highlighted.
     * @return the highlighted text.
     */
    @NonNull
    public static CharSequence highlightSearchTerms(@NonNull CharSequence text,
                                                    @NonNull String searchTerm,
                                                    @ColorInt int highlightColor) {
        // Both strings are normalized the same way so tokens and text compare alike.
        final String normalizedSearch = TextNormalizer.normalize(searchTerm, 0);
        // Offsets found here are applied to the original text, so they line up only while
        // normalization keeps character positions. applyHighlightSpans clamps anything past the
        // end.
        final String normalizedName = TextNormalizer.normalize(text.toString(), 0);

        SearchResult match = null;

        // Strip operators and stop words, then split the search term into tokens without quotes
        final Matcher matcher = TokenPatterns.TOKEN_PATTERN.matcher(normalizedSearch
                .replaceAll("[%\\-_]", "")
                .replaceAll("[*()^']", " ")
                .replaceAll("([\\s]|^).(?=[\\s]|$)", "")
                .replaceAll("([\\s]|^)(near|or|and)(?=[\\s]|$)", ""));

        final List<String> inputTokens = new ArrayList<>();
        while (matcher.find()) {
            inputTokens.add(matcher.group(0).replace("\"", ""));
        }

        if (!inputTokens.isEmpty()) {
            final List<TaggedItem> output = new ArrayList<>();
            for (final String token : inputTokens) {
                // \b anchors each token at a word start, and quoting makes regex characters in the
                // token literal. Only the first occurrence of each token is highlighted.
                final Matcher contentMatcher = Pattern.compile("\\b"
                        + Pattern.quote(token), Pattern.CASE_INSENSITIVE).matcher(normalizedName);

                if (contentMatcher.find()) {
                    output.add(new TaggedItem(contentMatcher.start(), contentMatcher.end(), token, normalizedName));
                }
            }

            if (!output.isEmpty()) {
                match = new SearchResult(SearchResult.MatchType.MATCH_CONTENT, output);
            }
        }

        // When no token matches, the original text object is returned unchanged.
        return match != null ?
                applyHighlightSpans(text, highlightColor, match) :
                text;
    }

    @NonNull
    public static CharSequence applyHighlightSpans(@NonNull CharSequence text,
                                                   @ColorInt int highlightColor,
                                                   @NonNull SearchResult match) {
        final SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
        for (final TaggedItem matchResult : match.contacts) {
            // Spans starting beyond the text are skipped, and ends are clamped. For example, a
            // match of 3..8 in a 5-character text becomes a span of 3..5.
            if (matchResult.start >= text.length()) {
                continue;
            }

            final int end = matchResult.end > spannableText.length()
                    ? spannableText.length() : matchResult.end;
            final int start = matchResult.start;

            final boolean validRange =
                    (start >= 0 && end > 0 && end >= start && start < spannableText.length()
                            && end <= spannableText.length());

            if (validRange) {
                spannableText.setSpan(
                        new ForegroundColorSpan(highlightColor), matchResult.start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableText;
    }

    @NonNull
    public static CharSequence highlightMatchesIn(@NonNull String sourceText, @NonNull String searchTerm, @ColorInt int highlightTextColor) {
        // Prepare the normalized search term and the source text
        String normalizedSearch = TextNormalizer.normalize(searchTerm, 0);
        // Truncated before matching, so the match offsets refer to the same text the spans are set
        // on. A null result returns this truncated text.
        sourceText = ContactUtils.truncateTextProperty(sourceText);

        // Match the words of the search term against the source text
        SearchResult searchResult = TextMatcher.matchNormalized(sourceText, TextMatcher.splitWords(normalizedSearch), 0);
        if (searchResult == null) {
            return sourceText;
        }

        return applyHighlightSpans(sourceText, highlightTextColor, searchResult);
    }
}

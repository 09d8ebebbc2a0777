package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class that searches for text matches between UI elements and search terms
 */
public final class TextMatcher {

	/**
	 * Looks for matches for all given search terms in the provided text, and returns a search result with the matches found if any were found.<br>
	 * Or returns {@code null} if no matches were found for the given text.
	 * @param text
	 * 				the text to find matches in
	 * @param searchTerms
	 * 				the terms to search for in the text
	 * @param textNormalizationType
	 * 				one of the normalization types to use (see {@link TextNormalizer})
	 *
	 * @return search result with the matches found for the given text, in case any matches were found or {@code null} otherwise
	 */
	@Nullable
	public static SearchResult matchNormalized(final @NonNull String text, final @NonNull String[] searchTerms, final int textNormalizationType) {
		// Matching runs on the truncated, normalized text, so match offsets refer to that text and
		// not to the caller's string.
		String truncatedText = ContactUtils.truncateTextProperty(text);
		List<TaggedItem> textMatches = new IdentityCharFilter().findMatches(TextNormalizer.normalize(truncatedText, textNormalizationType), searchTerms);
		return textMatches.isEmpty() ? null : new SearchResult(SearchResult.MatchType.MATCH_NAME, textMatches);
	}

	/**
	 * Looks for occurrences of any of the given search terms in the item's description.
	 *
	 * @param message
	 * 				the item to look for a match in
	 * @param searchTerms
	 * 				the terms to search for in the given item
	 * @return search result with the found matches or {@code null} if no matches were found
	 */
	@Nullable
	public static SearchResult matchInMessage(final @NonNull ParameterItem message, final @NonNull String[] searchTerms) {
		final ArrayList<TaggedItem> hits = new ArrayList<>();
		for (String word : searchTerms) {
			// Case-sensitive, first occurrence only per term. An empty term matches at index 0.
			final int idx = ContactUtils.truncateContactPointProperty(message.getDescription()).indexOf(word);
			if (idx >= 0) {
				// End offset is exclusive: a term "12" found at 3 gives the range 3 to 5.
				hits.add(new TaggedItem(idx, idx + word.length(), word, message));
			}
		}
		return hits.isEmpty() ? null : new SearchResult(SearchResult.MatchType.MATCH_NUMBER, hits);
	}

	/**
	 * Looks for a display name of the given data's numbers that matches any of the given search terms.
	 *
	 * @param data
	 * 				the data to look for a match in
	 * @param searchTerms
	 * 				the terms to search for in the given data
	 * @param textNormalizationType
	 * 				one of the normalization types to use (see {@link TextNormalizer})
	 *
	 * @return search result with the found matches or {@code null} if no matches were found
	 */
	@Nullable
	public static SearchResult matchInConversation(final @NonNull Contact3 data, final @NonNull String[] searchTerms, final int textNormalizationType) {
		// Stops at the first number whose display name matches; no numbers gives null.
		for (PhoneNumber number : data.numbers) {
			//test contact name
			SearchResult searchResult = matchNormalized(ContactUtils.truncateTextProperty(
					ChatUtils2.getDisplayName(ContactsUriCache.INSTANCE.uriForPhoneNumber(number))), searchTerms, textNormalizationType);
			if (searchResult != null) {
				return searchResult;
			}
		}
		return null;
	}

	/**
	 * Finds case-insensitive matches of all given search terms in the value of the given email.
	 *
	 * @param data
	 * 				the email to search for matches on
	 * @param searchTerms
	 * 				the terms to search for in the given email
	 * @return a search result with the matches found for the given email or {@code null} if no matches were found
	 */
	@Nullable
	public static SearchResult matchEmails(final @NonNull Email data, final @NonNull String[] searchTerms) {
		final ArrayList<TaggedItem> textMatches = new ArrayList<>();
		for (String term : searchTerms) {
			// Unlike matchInMessage, every occurrence of every term is recorded, ignoring case.
			final Matcher matcher = Pattern.compile(toSearchPattern(term), Pattern.CASE_INSENSITIVE).matcher(data.value);
			while (matcher.find()) {
				textMatches.add(new TaggedItem(matcher.start(), matcher.end(), term, data));
			}
		}
		return textMatches.isEmpty() ? null : new SearchResult(SearchResult.MatchType.MATCH_EMAIL, textMatches);
	}

	/**
	 * Converts the given string to a search pattern which is intended to be used with a call to {@link Pattern#compile}.
	 * @param phrase
	 * 				the phrase to convert in a search pattern
	 *
	 * @return the resulting search pattern
	 */
	@NonNull
	public static String toSearchPattern(@NonNull String phrase) {
		// Quoting makes regex metacharacters such as "." or "+" match literally.
		String quoted = Pattern.quote(phrase);
		// Only an empty phrase gets \b anchors, so it matches at word boundaries: "a b" gives
		// empty matches at 0, 1, 2 and 3.
		if (phrase.length() < 1) {
			quoted = Strings.concat("\\b", quoted, "\\b");
		}
		return quoted;
	}

	/**
	 * Splits the specified text at runs of Unicode separator characters and hyphens. An empty text returns a zero length array.
	 * @param text
	 * 				text to be broken up in words
	 *
	 * @return text broken up in words
	 */
	@NonNull
	public static String[] splitWords(@NonNull String text) {
		if (text.isEmpty()) {
			return new String[0];
		}
		// "Jean-Luc  Picard" gives ["Jean", "Luc", "Picard"]. A leading separator leaves an empty
		// first element: " a" gives ["", "a"].
		return text.split("[\\p{Z}\\-]+");
	}
}

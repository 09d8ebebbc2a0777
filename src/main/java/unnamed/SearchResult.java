package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The matches of the search terms in one property of a contact (its name, a number, an e-mail
 * or an organization), as TextMatcher and the contact search find them.
 */
public class SearchResult {

    /**
     * What the terms matched. ContactSearch and ContactMerger branch on the ordinal: 0 name,
     * 1 numbers, 2 e-mails, 3 organizations.
     */
    public enum MatchType {
        MATCH_NAME,
        MATCH_NUMBER,
        MATCH_EMAIL,
        MATCH_ORGANIZATION,
        // a chat message's text (SearchHighlighter)
        MATCH_CONTENT
    }

    @NonNull
    public final MatchType matchType;

    /**
     * One item a matched term: its range in the matched text, the term and the matched value.
     */
    @NonNull
    public final List<TaggedItem> contacts;

    public SearchResult(@NonNull MatchType matchType, @NonNull List<TaggedItem> contacts) {
        this.matchType = matchType;
        this.contacts = contacts;
    }
}

package unnamed;

import androidx.annotation.Nullable;

/**
 * The kind of search a chat list query asks for (SearchRequest.searchRequestType).
 */
public final class SearchQueryParser {

    /** Conversations whose name matches. */
    public static final int TYPE_NAMES = 1;
    /** Conversations whose name or message texts match (the engine's full text search). */
    public static final int TYPE_NAMES_AND_MESSAGES = 2;

    private SearchQueryParser() {
    }

    /** A query with a word (a letter or digit) is also searched in the messages; others by name only. */
    public static int parse(@Nullable String query) {
        if (query != null) {
            for (int i = 0; i < query.length(); i++) {
                if (Character.isLetterOrDigit(query.charAt(i))) {
                    return TYPE_NAMES_AND_MESSAGES;
                }
            }
        }
        return TYPE_NAMES;
    }
}

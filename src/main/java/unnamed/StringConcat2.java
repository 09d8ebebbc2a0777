package unnamed;

/**
 * Concatenates two strings in a StringBuilder instance.
 */
public final class StringConcat2 {

    /**
     * Returns the builder so callers can keep appending; a null argument is appended as "null".
     */
    public static StringBuilder concat(String start, String end) {
        return new StringBuilder().append(start).append(end);
    }
}

package unnamed;

public final class BuilderAppender {
    /**
     * Appends a quoted field's value, its closing quote and the label of the next field, e.g.
     * "abc", '\'', ", mName=" adds "abc', mName=".
     */
    public static void append(StringBuilder sb, String value, char quote, String next) {
        sb.append(value);
        sb.append(quote);
        sb.append(next);
    }
}

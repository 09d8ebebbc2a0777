package unnamed;

public final class StringConcat7 {
    /**
     * Appends to builder, so any existing contents lead the returned string.
     */
    public static String concat(StringBuilder builder, int first, String text, int second) {
        builder.append(first);
        builder.append(text);
        builder.append(second);
        return builder.toString();
    }
}

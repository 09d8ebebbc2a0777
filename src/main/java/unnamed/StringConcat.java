package unnamed;

public final class StringConcat {
    /**
     * Appends to the caller's builder, so its existing content stays first.
     */
    public static String appendAll(StringBuilder builder, String str, String str2, String str3) {
        builder.append(str);
        builder.append(str2);
        builder.append(str3);
        return builder.toString();
    }

    /**
     * Joins the two strings in a builder made with the given capacity.
     */
    public static String concatWithCapacity(int capacity, String str, String str2) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(str);
        builder.append(str2);
        return builder.toString();
    }

    /**
     * Concatenates two strings in a StringBuilder instance.
     * Returns the builder so callers can keep appending; a null argument is appended as "null".
     */
    public static StringBuilder concat(String start, String end) {
        return new StringBuilder().append(start).append(end);
    }

    /**
     * Appends to the caller's builder, so earlier contents stay in the result and the builder is
     * changed. Example: a builder holding "a" with "b" and "c" gives "abc".
     */
    public static String concatStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Nulls are not rejected; a null part is appended as the text "null".
     */
    public static String concat(final String first, final String second, final String third, final String fourth) {
        return first + second + third + fourth;
    }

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

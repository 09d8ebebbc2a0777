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
}

package unnamed;

public final class SqlSelectionBuilder {
    /**
     * Appends to the caller's builder, so its existing content stays first, and returns the
     * builder's whole content.
     */
    public static String build(StringBuilder builder, String str, String str2, String str3, String str4) {
        builder.append(str);
        builder.append(str2);
        builder.append(str3);
        builder.append(str4);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, String str, String str2, String str3, String str4) {
        return build(builder, str, str2, str3, str4);
    }
}

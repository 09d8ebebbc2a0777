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
}

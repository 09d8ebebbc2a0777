package unnamed;

public final class StringBuilderUtil2 {

    /**
     * Appends to the given builder, so earlier contents stay in the result. For example, an empty
     * builder with "id=" and 42 gives "id=42".
     */
    public static String appendAndBuild(StringBuilder builder, String prefix, long val) {
        String str;
        builder.append(prefix);
        builder.append(val);
        str = builder.toString();
        return str;
    }
}

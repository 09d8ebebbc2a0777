package unnamed;

public final class StringConcat4 {
    /**
     * Appends to the caller's builder, so earlier contents stay in the result and the builder is
     * changed. Example: a builder holding "a" with "b" and "c" gives "abc".
     */
    public static String concatStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }
}

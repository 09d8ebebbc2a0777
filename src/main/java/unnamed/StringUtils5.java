package unnamed;

public final class StringUtils5 {
    /**
     * Uses string concatenation, so a null string is written as the text "null".
     */
    public static String concat(String str, int i, String str2) {
        return str + i + str2;
    }
}

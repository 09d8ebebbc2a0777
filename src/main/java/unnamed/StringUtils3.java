package unnamed;

public final class StringUtils3 {
    /**
     * Null arguments appear as the text "null" under Java string concatenation.
     */
    public static String concat(String value, String value1, String value2, String value3, String value4) {
        return value + value1 + value2 + value3 + value4;
    }
}

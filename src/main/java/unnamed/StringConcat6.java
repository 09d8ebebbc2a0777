package unnamed;

public final class StringConcat6 {

    /**
     * Nulls are not rejected; a null part is appended as the text "null".
     */
    public static String concat(final String first, final String second, final String third, final String fourth) {
        return first + second + third + fourth;
    }

}

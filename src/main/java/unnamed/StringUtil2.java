package unnamed;

public final class StringUtil2 {

    /**
     * Creates a String from a long.
     *
     * @param s the initial String
     * @param number the long
     * @return a String starting with s which is concatenated with number
     */
    public static String concat(final String s, final long number) {
        // The number is appended in decimal form, e.g. concat("id", -5) gives "id-5".
        return s + number;
    }
}

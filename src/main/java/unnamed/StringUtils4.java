package unnamed;

public final class StringUtils4 {

    /**
     * Plain string concatenation; a null string appears as "null". For example, ("a", "b", "c", 4)
     * gives "abc4".
     */
    public static String concat(String a, String b, String c, int d) {
        return (a + b + c + d);
    }
}

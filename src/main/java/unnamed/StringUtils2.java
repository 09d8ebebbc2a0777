package unnamed;

/**
 * Class responsible for handling Strings operations.
 *
 */
public final class StringUtils2 {
    public static String concat(final String prefix, final int first, final String middle, final int second, final String suffix) {
        // For example, concat("a", 1, "-", 2, "b") gives "a1-2b"; a null string becomes "null".
        return prefix + first + middle + second + suffix;
    }
}

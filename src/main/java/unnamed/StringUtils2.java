/*
 * Joins its arguments into one string in argument order. Through Java string concatenation, int
 * values are written in decimal and null strings appear as "null".
 */
package unnamed;

/**
 * Class responsible for handling Strings operations.
 *
 */
public final class StringUtils2 {
    public static String concat(final String prefix, final int first, final String middle, final int second, final String suffix) {
        return prefix + first + middle + second + suffix;
    }

    public static String concat(String value, String value1, String value2, String value3, String value4) {
        return value + value1 + value2 + value3 + value4;
    }

    public static String concat(String a, String b, String c, int d) {
        return (a + b + c + d);
    }

    public static String concat(String str, int i, String str2) {
        return str + i + str2;
    }
}

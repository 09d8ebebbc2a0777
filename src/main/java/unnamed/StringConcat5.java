/*
 * Joins two strings with +, so a null argument becomes the text "null".
 */
package unnamed;

public final class StringConcat5 {
    public static String concat(String s1, String s2) {
        return s1 + s2;
    }
}

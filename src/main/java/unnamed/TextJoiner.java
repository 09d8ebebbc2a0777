/*
 * Concatenates three strings and a boolean; a null string appears as "null".
 */
package unnamed;

public final class TextJoiner {
    public static String join(String s1, String s2, String s3, boolean boo) {
        return s1 + s2 + s3 + boo;
    }
}

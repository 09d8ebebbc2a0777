/*
 * Builds strings by appending their parts in order through StringBuilder.
 */
package unnamed;

public final class StringConcatUtils {

    /**
     * Parts are joined with no separator, so ("a", "b", "c", 4, "d") gives "abc4d"; a null String
     * part appends "null".
     */
    public static String concatParts(
            String part1,
            String part2,
            String part3,
            int part4,
            String part5
    ) {
        StringBuilder builder = new StringBuilder();
        builder.append(part1)
                .append(part2)
                .append(part3)
                .append(part4)
                .append(part5);
        return builder.toString();
    }

    public static String concat(String text, int value) {
        // The value is appended as decimal text, so ("a: ", 3) gives "a: 3".
        return new StringBuilder().append(text).append(value).toString();
    }
}

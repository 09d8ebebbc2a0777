/*
 * Joins three strings and two ints, alternating, into a new StringBuilder; a null string appends
 * as "null".
 */
package unnamed;

public final class StringConcatUtil {
    public static StringBuilder concatParts(String part1, int number1, String part2, int number2, String part3) {
        return new StringBuilder().append(part1).append(number1).append(part2).append(number2).append(part3);
    }
}

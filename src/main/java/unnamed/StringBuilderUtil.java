/*
 * Joins values with StringBuilder: concatenate returns a new, unfinished builder, while
 * appendAndBuild appends to the caller's builder, changing it, and returns its text.
 */
package unnamed;

public final class StringBuilderUtil {
	public static StringBuilder concatenate(String first, String second, String third, int number, String last) {
		StringBuilder builder = new StringBuilder();
		builder.append(first);
		builder.append(second);
		builder.append(third);
		builder.append(number);
		return (builder).append(last);
	}

    public static String appendAndBuild(StringBuilder builder, String prefix, long val) {
        String str;
        builder.append(prefix);
        builder.append(val);
        str = builder.toString();
        return str;
    }
}

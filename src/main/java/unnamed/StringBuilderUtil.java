package unnamed;

public final class StringBuilderUtil {
	/**
	 * Appends the parts in order: "a", "b", "c", 3, "d" gives "abc3d".
	 */
	public static StringBuilder concatenate(String first, String second, String third, int number, String last) {
		StringBuilder builder = new StringBuilder();
		builder.append(first);
		builder.append(second);
		builder.append(third);
		builder.append(number);
		return (builder).append(last);
	}
}

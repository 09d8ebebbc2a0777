package unnamed;

public final class ToStringHelper {
	/**
	 * Appends the last field's value and the closing text to the builder and returns all of its
	 * content, e.g. "a=", true, "]" gives "a=true]".
	 */
	public static String build(StringBuilder builder, boolean value, String end) {
		return builder.append(value).append(end).toString();
	}

	public static String finish(StringBuilder builder, boolean value, String end) {
		return build(builder, value, end);
	}
}

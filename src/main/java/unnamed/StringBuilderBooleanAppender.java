package unnamed;

public final class StringBuilderBooleanAppender {
	/**
	 * Appends the value and the closing character to the builder itself and returns all of its
	 * content, e.g. "a=", true, '}' gives "a=true}".
	 */
	public static String appendBooleanAndChar(StringBuilder builder, boolean value, char postfix) {
		return builder.append(value).append(postfix).toString();
	}
}

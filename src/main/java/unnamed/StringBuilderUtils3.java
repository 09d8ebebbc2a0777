package unnamed;

public final class StringBuilderUtils3 {
	/**
	 * It appends to the given builder itself and returns all of its content, e.g. "a", 5, ':'
	 * gives "a5:".
	 */
	public static String appendIntAndChar(StringBuilder $this$appendIntAndChar, int prefix, char postfix) {
		return $this$appendIntAndChar.append(prefix).append(postfix).toString();
	}
}

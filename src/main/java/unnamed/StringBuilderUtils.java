package unnamed;

public final class StringBuilderUtils {
	/**
	 * Returns a new builder seeded with str, so callers can keep appending to it.
	 */
	public static StringBuilder builderOf(String str) {
		return new StringBuilder().append(str);
	}

  /**
   * The boolean is appended as "true" or "false"; the builder is returned so callers can keep
   * appending.
   */
  public static StringBuilder appendAll(String a, boolean b, String c) {
    StringBuilder sb = new StringBuilder();
    sb.append(a);
    sb.append(b);
    sb.append(c);
    return sb;
  }

	/**
	 * It appends to the given builder itself and returns all of its content, e.g. "a", 5, ':'
	 * gives "a5:".
	 */
	public static String appendIntAndChar(StringBuilder $this$appendIntAndChar, int prefix, char postfix) {
		return $this$appendIntAndChar.append(prefix).append(postfix).toString();
	}

    /**
     * Get string builder
     *
     * @param capacity the builder capacity
     * @param first    the builder prefix
     * @param second   the builder second string
     * @param third    the builder third string
     * @param fourth   the builder fourth string
     * @return string builder instance
     */
    public static StringBuilder buildString(int capacity, String first, String second, String third, String fourth) {
        // Capacity only presizes the buffer, and longer content still grows it. A null part is
        // appended as "null".
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth);
    }
}

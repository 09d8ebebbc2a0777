package unnamed;

public final class StringBuilderUtils {
	/**
	 * Returns a new builder seeded with str, so callers can keep appending to it.
	 */
	public static StringBuilder builderOf(String str) {
		return new StringBuilder().append(str);
	}
}

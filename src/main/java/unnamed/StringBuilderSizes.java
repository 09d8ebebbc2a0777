package unnamed;

/**
 * Capacities for string builders that start with a given text.
 */
public final class StringBuilderSizes {

    private StringBuilderSizes() {
    }

    /**
     * The length of the text (of "null" for a null text) plus the room the caller appends after it.
     */
    public static int capacity(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }
}

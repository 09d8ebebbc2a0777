package unnamed;

/**
 * Builds a message from its parts: the string form of each part, in order.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /**
     * The first part is a String, so a call that starts with an int capacity takes the overload
     * below rather than being ambiguous between the two.
     */
    public static String format(String first, Object... parts) {
        StringBuilder builder = new StringBuilder(16);
        builder.append(first);
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * @param capacity the expected length of the message
     */
    public static String format(int capacity, Object... parts) {
        StringBuilder builder = new StringBuilder(capacity);
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}

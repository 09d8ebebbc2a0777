package unnamed;

/**
 * Builds a message from its parts: the string form of each part, in order.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String format(Object... parts) {
        return format(16, parts);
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

package unnamed;

/**
 * Helper class to build logs easily.
 */
public final class LogBuilder {

    /**
     * Method to append builder and out log statement.
     * @param builder The builder that needs to be log at the end.
     * @param message String message that builder needs to insert.
     * @param tag The LOG_TAG.
     * @param METHOD_NAME The LOG_METHOD_NAME.
     */
    public static void appendAndLog(StringBuilder builder, String message, String tag, String METHOD_NAME) {
        // Appends to the caller's builder in place, so the builder keeps the message. The result
        // is always logged at error level.
        builder.append(message);
        UiLog.error(tag, METHOD_NAME, builder.toString());
    }

    /**
     * Appends the value to the builder and logs the whole at debug level through the given logger.
     */
    public static void logWithValue(StringBuilder builder, int value, LibraryLogger logger, String tag, String methodName) {
        builder.append(value);
        logger.logDebug(tag, methodName, builder.toString());
    }
}

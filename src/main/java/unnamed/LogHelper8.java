package unnamed;

public final class LogHelper8 {

    /**
     * Appends the number to the builder and logs the builder's content.
     */
    public static void appendAndLog(final StringBuilder builder, final int number, final Logger2 log,
            final String logTag, final String executionTag) {
        // The builder is mutated: the number stays appended after the call.
        builder.append(number);
        log.logDebug(logTag, executionTag, builder.toString());
    }
}

package unnamed;

public final class LogHelper4 {
    /**
     * Mutates the caller's builder: both strings stay appended, and the builder's whole content is
     * logged.
     */
    public static void appendAndLog(StringBuilder builder, String first, String second, String tag, String method) {
        builder.append(first);
        builder.append(second);
        UiLog.debug(tag, method, builder.toString());
    }
}

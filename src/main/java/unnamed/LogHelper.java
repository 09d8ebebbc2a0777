package unnamed;

public final class LogHelper {

    /**
     * Appends to the caller's builder, so each call logs everything appended so far.
     */
    public static void appendAndLog(StringBuilder builder, String log, String tag, String methodName) {
        builder.append(log);
        UiLog.debug(tag, methodName, builder.toString());
    }
}

package unnamed;

/**
 * Appends an id to the builder and logs the result.
 */
public final class LogFormatter {

    /**
     * The id is appended to the caller's builder, which keeps it after the call.
     */
    public static void formatLog(StringBuilder sb, long id, String setting, String tail) {
        sb.append(id);
        UiLog.debug(setting, tail, sb.toString());
    }

    /**
     * Two labelled flags as one log line, e.g. "isRcs=true, hasVOIPCall=false".
     */
    public static String format(String firstLabel, boolean first, String secondLabel, boolean second) {
        return firstLabel + first + ", " + secondLabel + second;
    }

}

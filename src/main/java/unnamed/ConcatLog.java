package unnamed;

/**
 * Logs a warning made of three concatenated parts.
 */
public final class ConcatLog {

    /**
     * A null part is concatenated as the text "null" instead of throwing.
     */
    public static void logConcat(String first, String second, String third, String logTag, String methodName) {
        UiLog.warn(logTag, methodName, first + second + third);
    }
}

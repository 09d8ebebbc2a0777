package unnamed;

public final class LogHelper7 {

    /**
     * Traces the two joined message parts in the log
     */
    public static void logConcat(String first, String second, String tag, String methodName) {
        // The parts are joined on every call; a null part appears as "null".
        String appendedString = first + second;
        UiLog.trace(tag, methodName, appendedString);
    }
}

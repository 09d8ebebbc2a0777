package unnamed;

public final class ErrorReporter {
    public static void reportError(String errMsg) {
        // The message is wrapped in an exception so the log entry carries a stack trace from this
        // call.
        UiLog.logAssertException(new RuntimeException(errMsg));
    }
}

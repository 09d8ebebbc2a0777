package unnamed;

import com.dortatra.wcl.ReportManagerAPI;

public final class ErrorReporter {
    public static void reportError(String errMsg) {
        // The message is wrapped in an exception so the log entry carries a stack trace from this
        // call.
        UiLog.logAssertException(new RuntimeException(errMsg));
    }

    /**
     * Reports the error with a tag built from the tag and the error id.
     */
    public static void logError(String tag, int errorID, String description) {
        // Tag and id are joined directly, so "Net" and 12 give "Net12".
        ReportManagerAPI.error(description, tag + errorID);
    }
}

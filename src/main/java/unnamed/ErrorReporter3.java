package unnamed;

import com.dortatra.wcl.ReportManagerAPI;

public final class ErrorReporter3 {

    /**
     * Reports the error with a tag built from the tag and the error id.
     */
    public static void logError(String tag, int errorID, String description) {
        // Tag and id are joined directly, so "Net" and 12 give "Net12".
        ReportManagerAPI.error(description, tag + errorID);
    }

}

/*
 * Sends a warning for a file path whose message is the prefix followed directly by the code.
 */
package unnamed;

import com.dortatra.wcl.ReportManagerAPI;

public final class WarningReporter {
    public static void reportWarning(String warningMessagePrefix, int warningCode, String filePath) {
        ReportManagerAPI.warn(filePath, warningMessagePrefix + warningCode);
    }
}

package unnamed;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;

/**
 * Utility class to format the log message of async setting response.
 */
public final class SettingResponseFormatter {

    /**
     * Generate log String for AsyncSettingActionResponse
     * @param sb input builder
     * @param setting text appended first
     * @param tail text appended second
     * @param response AsyncSettingActionResponse to be output
     * @return formatted String
     */
    public static String formatResponse(StringBuilder sb, String setting, String tail, AsyncSettingActionResponse response) {
        // The text is appended to the caller's builder, which keeps it after the call. The order
        // is setting, then tail, then result.
        sb.append(setting).append(tail).append(response.getResult());
        return sb.toString();
    }
}

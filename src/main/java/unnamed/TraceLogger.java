/*
 * Traces through ReportManagerAPI: s, then n prepended to str, so 3 and "x" give "3x".
 */
package unnamed;

import com.dortatra.wcl.ReportManagerAPI;

public final class TraceLogger {
    public static void traceMessage(final int n, final String str, final String s) {
        ReportManagerAPI.trace(s, n + str);
    }
}

package sg.caltevia.tpg4gvoice.analytics;

import unnamed.ReportAnalyticsManager;
import androidx.annotation.Keep;
import unnamed.ReportSink;

@Keep
public class AnalyticsManager {
    public static volatile ReportSink sInstance;

    @Keep
    public static ReportSink getInstance() {
        // Creates a single ReportAnalyticsManager on first use. Later calls return the same sink.
        if (sInstance == null) {
            synchronized (AnalyticsManager.class) {
                if (sInstance == null) {
                    sInstance = new ReportAnalyticsManager();
                }
            }
        }

        return sInstance;
    }
}

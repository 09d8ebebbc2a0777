package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.report.ReportGenericData;

/**
 * Builds the app's analytics events; the caller adds the payload and hands the event to
 * AnalyticsManager's sink.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    /** A new event of the given name, with an empty payload. */
    @NonNull
    public static ReportGenericData createEvent(@NonNull String eventName) {
        return new ReportGenericData(eventName);
    }
}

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

    /**
     * A sticker package part asked of the store: downloadType 1 metadata, 2 thumbnails, 3 resources,
     * 4 the full package (StickerManagerImpl.shouldDownloadPackage's codes).
     */
    @NonNull
    public static ReportGenericData reportPackageRequest(@NonNull String packageId, int downloadType) {
        return createEvent("sticker-package-request").addPayload("package-id", packageId)
                .addPayload("download-type", String.valueOf(downloadType));
    }
}

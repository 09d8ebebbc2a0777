package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A contact report (ReportContactFragment): who reports, the number reported, the report category
 * and the user's description (category 4 only). Sent as the "report" part of ReportService.
 */
public class ReportInfo {

    @NonNull
    public final String reportNumber;

    @NonNull
    public final String numberToReport;

    public final int category;

    @Nullable
    public final String description;

    public ReportInfo(@NonNull String reportNumber, @NonNull String numberToReport, int category,
                      @Nullable String description) {
        this.reportNumber = reportNumber;
        this.numberToReport = numberToReport;
        this.category = category;
        this.description = description;
    }
}

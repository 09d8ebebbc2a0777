/*
 * Receiver of generic report data, with a check for whether reporting is enabled.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.report.ReportGenericData;

public interface ReportSink
{
    boolean isEnabled();
    
    void report(@NonNull final ReportGenericData p0);
}

/*
 * Holds a history entry's id, its timestamp and whether it was handled, all fixed at construction,
 * with a toString for logging.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;

import java.util.Date;

public class LatchEntryInfo {
    @NonNull
    public final HistoryID historyId;
    /**
     * Holds the Date object passed in, not a copy.
     */
    @NonNull public final Date timestamp;
    public final boolean isHandled;

    public LatchEntryInfo(@NonNull HistoryID historyId, @NonNull Date timestamp, boolean isHandled) {
        this.historyId = historyId;
        this.timestamp = timestamp;
        this.isHandled = isHandled;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the type and entry id of historyId, not the object itself.
        return new StringBuilder()
                .append("LatchEntryInfo{")
                .append("mHistoryId={")
                .append("Type=").append(historyId.getEntryType())
                .append(", id=").append(historyId.getEntryId())
                .append("}")
                .append(", mHistoryTimestamp=").append(timestamp)
                .append(", mIsHandled=").append(isHandled)
                .append('}').toString();
    }
}

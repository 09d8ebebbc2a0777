package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

/**
 * The date row above the media of one day in the media exchange list (view type 16). Two headers
 * of the same day are equal, so a day gets one header.
 */
public class DateHeaderItem extends HistoryEntry2 {

    /** The day shown. */
    @NonNull
    public final String label;

    public DateHeaderItem(@NonNull Date date) {
        this.historyTimestamp = date;
        // a row of no entry: a fixed id (-1, its view type), as HistoryItem2 has; the adapter reads every row's id
        this.historyId = new com.dortatra.wcl.HistoryID(-1, 16);
        this.label = DateTimeUtils.formatDateShort(date);
    }

    @Override
    public int getViewType() {
        return 16;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return other instanceof DateHeaderItem && label.equals(((DateHeaderItem) other).label);
    }

    @Override
    public int hashCode() {
        return label.hashCode();
    }
}

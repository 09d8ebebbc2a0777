/*
 * Base for entries shown in a RecyclerView history list: each item keeps a HistoryID and a date,
 * subclasses report a view type and fill their ViewHolder, and equality depends only on the
 * concrete class and the HistoryID.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;

import java.util.Date;

/**
 * Represents a history item which is presented into the list
 *
 * @param <T> extension of {@link RecyclerView.ViewHolder}
 */
public abstract class HistoryItem4<T extends RecyclerView.ViewHolder> {

    public HistoryID historyId;
    public Date date;
    public String tag;

    public HistoryItem4(HistoryID historyID, Date date) {
        this.historyId = historyID;
        this.date = date;
        // tag is the runtime subclass's simple name, not HistoryItem4.
        this.tag = this.getClass().getSimpleName();
    }

    public abstract int getItemType();

    public abstract void bindViewHolder(T vh, int secondItemDate, boolean hideDate);

    public CharSequence getDateLabel() {
        // Returns the formatted day label for date with one space appended.
        return TextUtils.concat(DateTimeUtils.formatDayLabel(COMLibApp.getContext(), date), " ");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // date and tag are ignored, so two items of the same class with equal ids, or both with
        // null ids, are equal even when their dates differ.
        HistoryItem4<?> other = (HistoryItem4<?>) obj;
        if (historyId == null) {
            if (other.historyId != null) {
                return false;
            }
        } else if (!historyId.equals(other.historyId)) {
            return false;
        }
        return true;
    }
}

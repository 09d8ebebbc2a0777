package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryEntry;

/**
 * Simple holder to contain the position and {@link HistoryEntry} of an item.
 *
 */
public class HistoryItem {

    public HistoryEntry entry;
    public int position;

    public HistoryItem(@NonNull HistoryEntry entry, int position) {
        this.entry = entry;
        this.position = position;
    }
}

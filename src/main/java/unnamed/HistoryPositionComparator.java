package unnamed;

import com.dortatra.wcl.HistoryEntry;

import java.util.Comparator;

/**
 * A comparator that orders {@link com.dortatra.wcl.HistoryEntry} by history position,
 * with null entries first.
 */
public enum HistoryPositionComparator implements Comparator<HistoryEntry> {
    INSTANCE;

    @Override
    public int compare(HistoryEntry first, HistoryEntry second) {
        if (first == null && second == null) {
            return 0;
        } else if (first == null) {
            return -1;
        } else if (second == null) {
            return 1;
        }
        return first.getHistoryPosition().compareTo(second.getHistoryPosition());
    }
}

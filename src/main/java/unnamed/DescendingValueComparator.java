/*
 * Compares two HistoryEntriesListener objects so that null sorts before non-null, and non-null
 * entries sort by getPriority from highest to lowest; any argument of another type fails the cast
 * with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders {@link HistoryEntriesListener} objects by descending value, null entries first.
 */
public class DescendingValueComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        HistoryEntriesListener item1 = (HistoryEntriesListener) o1;
        HistoryEntriesListener item2 = (HistoryEntriesListener) o2;
        if (item1 == null && item2 == null) {
            return 0;
        }
        if (item1 == null) {
            return -1;
        }
        if (item2 == null) {
            return 1;
        }

        // Arguments are swapped to reverse the order: priorities 5 and 2 give Integer.compare(2,
        // 5), which is negative, so the priority-5 entry sorts first.
        return Integer.compare(item2.getPriority(), item1.getPriority());
    }
}

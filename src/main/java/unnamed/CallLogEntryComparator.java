/*
 * Orders call log entries with nulls last, then entries whose layout resource id is 2 after all
 * others, and the rest by position, highest first.
 */
package unnamed;

import java.util.Comparator;

public enum CallLogEntryComparator implements Comparator<CallLogEntry> {
    INSTANCE;

    @Override
    public int compare(CallLogEntry lhs, CallLogEntry rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        } else if (rhs == null) {
            return -1;
        } else if (lhs == null) {
            return 1;
        } else if (lhs.getLayoutResId() == 2) {
            return rhs.getLayoutResId() == 2 ? 0 : 1;
        } else {
            return rhs.getLayoutResId() == 2 ? -1 : rhs.position.compareTo(lhs.position);
        }
    }
}

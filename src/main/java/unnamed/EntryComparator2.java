/*
 * Orders HistoryEntryParcel objects by timestamp, breaking ties by entry id. Null sorts after any
 * entry, and two nulls compare equal.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Comparator;

public class EntryComparator2 implements Comparator
{
    @Override
    public int compare(@Nullable Object h1, @Nullable Object h2) {
        int result;
        // The Comparator is raw, so objects of any other type make these casts throw
        // ClassCastException.
        HistoryEntryParcel he1 = (HistoryEntryParcel)h1;
        HistoryEntryParcel he2 = (HistoryEntryParcel)h2;

        if (he1 == he2) {
            result = 0;
        } else if (he2 == null) {
            result = -1;
        } else if (he1 == null) {
            result = 1;
        } else {
            int diff = he1.timestamp.compareTo(he2.timestamp);
            if (diff != 0) {
                result = diff;
            } else {
                result = he1.historyId.getEntryId() - he2.historyId.getEntryId();
            }
        }

        return result;
    }
}

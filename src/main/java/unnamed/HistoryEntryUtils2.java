/*
 * Helpers for history data: a type check on a history id, and a list-to-sequence conversion that
 * yields null when the list has no items.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public final class HistoryEntryUtils2 {
    public static final boolean isCallEntry(HistoryID HistoryID) {
        return HistoryID.getEntryType() == 512;
    }

    public static final Sequence toSequenceIfNotEmpty(List list) {
        boolean hasItems = ViewExtensionsKt.hasItems(list);
        Sequence sequence = null;
        // A list that hasItems rejects is replaced with null, so callers get null rather than an
        // empty sequence.
        if (!hasItems) {
            list = null;
        }
        return list != null ? CollectionsKt.asSequence(list) : sequence;
    }
}

/*
 * Three concurrent sets of history ids, for items marked deleted, archived and pinned. isEmpty is
 * true only when all three sets are empty.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryID;

import java.util.Set;

/** @noinspection ALL */
public class HistorySelection {

    /**
     * Field initializers run before this body even though they appear later in the class, so the
     * sets exist when addAll runs. The copy gets its own sets holding the same ids, so later adds
     * or removes in either object do not affect the other.
     */
    public HistorySelection(@NonNull HistorySelection copyFrom) {
        deletedIds.addAll(copyFrom.deletedIds);
        archivedIds.addAll(copyFrom.archivedIds);
        pinnedIds.addAll(copyFrom.pinnedIds);
    }

    public HistorySelection() {
    }

    public Set<HistoryID> deletedIds = CollectionUtils2.newConcurrentSet();
    public Set<HistoryID> archivedIds = CollectionUtils2.newConcurrentSet();
    public Set<HistoryID> pinnedIds = CollectionUtils2.newConcurrentSet();

    public boolean isEmpty() {
        return deletedIds.isEmpty() && archivedIds.isEmpty() && pinnedIds.isEmpty();
    }
}

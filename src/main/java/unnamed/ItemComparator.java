/*
 * Orders ParticipantMention items by name with Kotlin's compareValues, where a null name sorts
 * before any non-null name.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ItemComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((ParticipantMention) t).name, ((ParticipantMention) t2).name);
    }
}

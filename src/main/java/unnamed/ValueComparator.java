/*
 * Orders ChatbotMentionItem elements by mainName with Kotlin's compareValues, which treats null as
 * less than any non-null name. Elements of any other type throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t1, T t2) {
        return ComparisonsKt.compareValues(((ChatbotMentionItem) t1).mainName, ((ChatbotMentionItem) t2).mainName);
    }
}

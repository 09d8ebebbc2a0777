/*
 * Orders strings longest first by comparing the second length to the first; non-string elements
 * throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ReverseLengthComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        return ComparisonsKt.compareValues(((String) t2).length(), ((String) t1).length());
    }
}

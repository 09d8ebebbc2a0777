/*
 * Orders SearchLanguageItem objects by passing each one's language item description to the wrapped
 * comparator; any other element type fails the cast with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class WrappedComparator<T> implements Comparator<T> {

    public final Comparator comparator;

    public WrappedComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public int compare(T o1, T o2) {

        SearchLanguageItem wrapper1 = (SearchLanguageItem) o1;
        SearchLanguageItem wrapper2 = (SearchLanguageItem) o2;

        return comparator.compare(wrapper1.getLanguageItem().getDescription(),
                wrapper2.getLanguageItem().getDescription());
    }
}

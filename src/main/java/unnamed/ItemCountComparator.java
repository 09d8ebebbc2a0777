package unnamed;

import java.util.Comparator;

/**
 * Results with no contacts sort last. Among the rest, the larger contact list comes first, and
 * equal sizes give 0.
 */
public enum ItemCountComparator implements Comparator {
    INSTANCE;

    @Override
    public int compare(Object o1, Object o2) {
        SearchResult first = (SearchResult) o1;
        SearchResult second = (SearchResult) o2;

        if (first.contacts.isEmpty()) {
            if (second.contacts.isEmpty()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (second.contacts.isEmpty()) {
                return -1;
            } else {
                return Integer.compare(second.contacts.size(), first.contacts.size());
            }
        }
    }
}

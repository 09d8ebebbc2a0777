/*
 * Shared comparator that orders ConfigParam values ascending by placeholder size; for sizes 2 and
 * 5, compare returns -3.
 */
package unnamed;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {
    public static final PriorityComparator INSTANCE;

    static {
        INSTANCE = new PriorityComparator();
    }

    @Override
    public final int compare(Object o, Object o2) {
        // Arguments of any other type throw ClassCastException.
        ConfigParam first = (ConfigParam) o;
        ConfigParam second = (ConfigParam) o2;
        return first.placeholder.size - second.placeholder.size;
    }
}

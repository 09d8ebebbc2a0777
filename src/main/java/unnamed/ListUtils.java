package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListUtils
{
    /**
     * Returns a new, empty, mutable ArrayList on each call.
     */
    public static <T> ArrayList<T> createList() {
        new ArrayList();
        return new ArrayList<>();
    }

    /**
     * Returns a new, mutable ArrayList holding the items in their iteration order: a snapshot that
     * later changes of the source don't reach.
     */
    public static <T> ArrayList<T> copyOf(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    /**
     * indexFromAnd counts back from the end. For example, size 5 with -1 gives index 4.
     */
    public static <T> T getFromEnd(List<T> arr, int indexFromAnd) {
        return arr.get(arr.size() + indexFromAnd);
    }
}

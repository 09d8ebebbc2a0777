package unnamed;

import java.util.ArrayList;
import java.util.Collection;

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
}

package unnamed;

import java.util.List;

public final class ListUtils3 {

    /**
     * indexFromAnd counts back from the end. For example, size 5 with -1 gives index 4.
     */
    public static <T> T getFromEnd(List<T> arr, int indexFromAnd) {
        return arr.get(arr.size() + indexFromAnd);
    }
}

/*
 * Static helpers that stand alone and share no state: null-or-empty checks, reverse lookup in a
 * map, builders for one-element collections and collections built from arrays, a set backed by
 * ConcurrentHashMap, and in-place list sorting.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CollectionUtils2 {
    /**
     * Scans the map in its iteration order and returns the first key whose value equals target, so
     * with duplicate values the order decides which key is returned. A null value in the map never
     * matches, because target.equals(null) is false. Example: in {a=1, b=2}, target 2 gives b and
     * target 3 gives defaultValue.
     */
    @Nullable
    public static <T, E> T findKeyByValue(@NonNull Map<T, E> map, @NonNull E target, @Nullable T defaultValue) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (target.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return defaultValue;
    }

    public static boolean isEmptyCollection(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmptyArray(@Nullable T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Set views of ConcurrentHashMap reject null elements.
     */
    @NonNull
    public static <T> Set<T> newConcurrentSet() {
        return Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    @NonNull
    public static <T> ArrayList<T> singletonArrayList(@NonNull T item) {
        ArrayList<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    @NonNull
    public static <T> CopyOnWriteArrayList<T> singletonCopyOnWriteList(@NonNull T item) {
        CopyOnWriteArrayList<T> list = new CopyOnWriteArrayList<>();
        list.add(item);
        return list;
    }

    @NonNull
    public static <T> HashSet<T> singletonHashSet(@NonNull T item) {
        HashSet<T> set = new HashSet<>(1);
        set.add(item);
        return set;
    }

    /**
     * Sorts a copy held in an array, then writes each element back through a ListIterator, so the
     * list must support set. A null comparator means natural order. Example: [3, 1, 2] becomes [1,
     * 2, 3] in place.
     */
    public static <T> void sortList(@NonNull List<T> list, @Nullable Comparator<? super T> comparator) {
        Object[] sortedArray = list.toArray();
        Arrays.sort(sortedArray, (Comparator) comparator);
        ListIterator<T> iterator = list.listIterator();
        for (Object obj : sortedArray) {
            iterator.next();
            iterator.set((T) obj);
        }
    }

    @NonNull
    public static <T> ArrayList<T> toArrayList(@NonNull T[] array) {
        ArrayList<T> list = new ArrayList<>(array.length);
        for (T item : array) {
            list.add(item);
        }
        return list;
    }

    /**
     * Duplicates in the array collapse, so [a, a, b] yields a set of size 2.
     */
    @NonNull
    public static <T> HashSet<T> toHashSet(@NonNull T[] array) {
        HashSet<T> set = new HashSet<>(array.length);
        for (T item : array) {
            set.add(item);
        }
        return set;
    }
}

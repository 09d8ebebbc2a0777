/*
 * Generic array helpers that compare elements with ObjectUtils2.equal. removeElements builds a
 * filtered array of the same runtime component type as its input. It uses a direct comparison for
 * a single value to remove, and the contains/indexOf linear search for several.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

@ApiMarker3
@ExperimentalApi3
public final class ArrayUtils
{
    @ExperimentalApi3
    public static <T> boolean contains(final T[] set, final T element) {
        final int idx = indexOf(set, element);
        return idx >= 0;
    }

    @ExperimentalApi3
    private static <T> int indexOf(final T[] set, final T element) {
        // Linear scan that returns the first matching index, or -1 when nothing matches.
        int idx = -1;
        for (int k = 0, size = set.length; k < size; ++k) {
            if (ObjectUtils2.equal(set[k], element)) {
                idx = k;
                break;
            }
        }
        return idx;
    }

    @ExperimentalApi3
    public static <T> T[] removeElements(final T[] elems, final T... toRemove) {
        // A null input array yields null rather than an exception.
        if (elems == null) {
            return null;
        }
        // Nothing to remove still returns a copy, so a non-null input always comes back as a new
        // array.
        if (toRemove.length == 0) {
            return Arrays.copyOf(elems, elems.length);
        }
        // The component type comes from elems, not toRemove. For example, [a, b, a] minus a gives
        // [b], trimmed from length 3 to 1.
        final T[] newSet = (T[]) Array.newInstance(elems.getClass().getComponentType(), elems.length);
        int counter = 0;
        // With one value to remove, it compares against toRemove[0] directly instead of searching
        // toRemove for every element.
        if (toRemove.length == 1) {
            for (final T a : elems) {
                if (!ObjectUtils2.equal(toRemove[0], a)) {
                    newSet[counter++] = a;
                }
            }
        }
        else {
            for (final T a : elems) {
                if (!contains(toRemove, a)) {
                    newSet[counter++] = a;
                }
            }
        }
        if (newSet == null) {
            return null;
        }
        // Trims the unused tail. When nothing was removed, the full-length newSet is returned as
        // is.
        return (counter != newSet.length) ? Arrays.copyOf(newSet, counter) : newSet;
    }
}

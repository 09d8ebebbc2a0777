/*
 * Returns element when it is non-null and otherwise throws NullPointerException with a message
 * built from "at index " and index; callers may ignore the return.
 */
package unnamed;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

@CompatibilityMarker
public final class NullChecks {

    @CanIgnoreReturnValue
    public static Object requireNonNullAt(Object element, int index) {
        if (element != null) {
            return element;
        }

        throw new NullPointerException(StringConcatUtils.concat("at index ", index));
    }
}

package unnamed;

import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.jvm.functions.Function1;

public final class UnsignedLongArrays {
    /** Applies the function to the boxed unsigned element at the given index. */
    public static Object applyToElement(long[] array, int index, Function1 function) {
        // The element is read as raw long bits and boxed as ULong before the function sees it.
        return function.invoke(ULong.box_impl(ULongArray.get_s_VKNKU(array, index)));
    }
}

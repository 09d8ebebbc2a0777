/*
 * Reads element idx of a UShortArray's backing shorts, boxes it as UShort, and returns action's
 * result.
 */
package unnamed;

import kotlin.UShort;
import kotlin.UShortArray;
import kotlin.jvm.functions.Function1;

public final class UShortArrayUtilsKt {
    public static Object invokeWithUShort(short[] array, int idx, Function1 action) {
        return action.invoke(UShort.box_impl(UShortArray.get_Mh2AYeg(array, idx)));
    }
}

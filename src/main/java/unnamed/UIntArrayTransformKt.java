/*
 * Reads the element at index of an int array as a boxed unsigned UInt and returns whatever block
 * produces from it.
 */
package unnamed;

import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.jvm.functions.Function1;

public final class UIntArrayTransformKt {
   public static Object mapUIntElement(int[] $this$mapUIntElement, int index, Function1 block) {
      return block.invoke(UInt.box_impl(UIntArray.get_pVg5ArA($this$mapUIntElement, index)));
   }
}

/*
 * Adds a signed int to an unsigned Kotlin UInt with 32-bit wraparound and returns the raw int
 * bits; for example 0xFFFFFFFF plus 1 gives 0.
 */
package unnamed;

import kotlin.UInt;

public final class UIntAdder {
  public static int add(UInt countVal, int count) {
    return UInt.constructor_impl(countVal.unbox_impl() + count);
  }
}

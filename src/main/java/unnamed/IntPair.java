/*
 * Immutable pair of ints with value equality, an XOR hash and a "first(second)" string form.
 */
package unnamed;

public class IntPair {
   public final int first;
   public final int second;

   public IntPair(int first, int second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof IntPair) {
         IntPair pair = (IntPair)other;
         if (this.first == pair.first && this.second == pair.second) {
            result = true;
            return result;
         }
      }

      result = false;
      return result;
   }

   @Override
   public final int hashCode() {
      // Equal pairs always hash alike, but swapped pairs collide, and a pair of equal ints hashes
      // to 0.
      return this.first ^ this.second;
   }

   @Override
   public final String toString() {
      // For first 3 and second 4 this yields "3(4)".
      return StringBuilderUtils.appendIntAndChar(new StringBuilder().append(this.first).append("("), this.second, ')');
   }
}

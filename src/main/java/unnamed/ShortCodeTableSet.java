/*
 * Configures a RecipientChunk the same way as PrimaryCodeTableSet, but with its own static tables.
 * primaryLengths and secondaryLengths are wrapped in PackedNibbles with the same four leading
 * arguments, and the count 10, symbolOrder and CharsetNames.shortCodeName are passed with them.
 * The arrays are built once at class initialization and shared by every instance.
 */
package unnamed;

public class ShortCodeTableSet extends RecipientChunk {
   /**
    * 32 entries of eight packed values each; most values are 0 or 2, and every value lies between
    * 0 and 9.
    */
   public static int[] primaryLengths = new int[]{PackedNibbles.packNibbles(2, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 2, 2),
         PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 1, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 7, 0, 0, 0),
         PackedNibbles.packNibbles(3, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
         PackedNibbles.packNibbles(6, 0, 4, 0, 8, 0, 0, 0), PackedNibbles.packNibbles(0, 9, 5, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
         PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
         PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2)};
   /**
    * 9 entries, so 72 values, all between 0 and 6.
    */
   public static int[] secondaryLengths = new int[]{PackedNibbles.packNibbles(0, 3, 1, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 1, 1), PackedNibbles.packNibbles(1, 5, 1, 1, 1, 4, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 6, 2, 1, 2, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 2, 2), PackedNibbles.packNibbles(1, 1, 1, 2, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 2, 1, 0, 0)};
   /**
    * Ten zeros, equal to the count 10 passed to the super constructor.
    */
   public static int[] symbolOrder = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

   public ShortCodeTableSet() {
      super(new PackedNibbles(3, 7, 2, 15, primaryLengths), 10, new PackedNibbles(3, 7, 2, 15, secondaryLengths), symbolOrder, CharsetNames.shortCodeName);
   }
}

/*
 * Configures a RecipientChunk with fixed static tables: primaryLengths and secondaryLengths, each
 * wrapped in a PackedNibbles built with the same four leading arguments, plus the count 16,
 * symbolOrder and CharsetNames.primaryCodeName. The tables are filled once when the class
 * initializes, before any constructor call, and every instance passes the same arrays.
 */
package unnamed;

public class PrimaryCodeTableSet extends RecipientChunk {
   /**
    * Each entry packs eight values through PackedNibbles.packNibbles; this table has 32 entries,
    * so 256 values, and every value in it lies between 0 and 15.
    */
   public static int[] primaryLengths = new int[]{PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 0, 0),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 0, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(2, 2, 2, 2, 3, 3, 3, 3),
         PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4), PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4), PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
         PackedNibbles.packNibbles(5, 5, 5, 5, 5, 5, 5, 5), PackedNibbles.packNibbles(5, 5, 5, 5, 5, 5, 5, 5), PackedNibbles.packNibbles(5, 5, 5, 5, 5, 5, 5, 5),
         PackedNibbles.packNibbles(5, 5, 5, 5, 5, 5, 5, 5), PackedNibbles.packNibbles(0, 0, 6, 6, 6, 6, 6, 6), PackedNibbles.packNibbles(6, 6, 6, 6, 6, 6, 6, 6),
         PackedNibbles.packNibbles(6, 6, 6, 6, 6, 6, 6, 6), PackedNibbles.packNibbles(6, 6, 6, 6, 6, 6, 6, 6), PackedNibbles.packNibbles(7, 8, 8, 8, 8, 8, 8, 8),
         PackedNibbles.packNibbles(8, 8, 8, 8, 8, 9, 8, 8), PackedNibbles.packNibbles(10, 11, 11, 11, 11, 11, 11, 11), PackedNibbles.packNibbles(12, 13, 13, 13, 14, 15, 0, 0)};
   /**
    * 26 entries of eight values each, so 208 values, all between 0 and 12.
    */
   public static int[] secondaryLengths = new int[]{PackedNibbles.packNibbles(1, 0, 1, 1, 1, 1, 12, 10), PackedNibbles.packNibbles(9, 11, 8, 7, 6, 5, 4, 3),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(1, 1, 5, 5, 5, 5, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 5, 5, 5, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 7, 7, 7, 7, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 7, 7, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 9, 9, 9, 9, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 9, 9, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 12, 12, 12, 12, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 12, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 12, 12, 12, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 0, 0, 0, 0, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1)};
   /**
    * 16 entries, equal to the count 16 passed next to it in the super call.
    */
   public static int[] symbolOrder = new int[]{0, 1, 0, 0, 0, 0, 2, 3, 3, 3, 4, 4, 5, 5, 6, 6};

   public PrimaryCodeTableSet() {
      // Arguments go in the order primary table, count, secondary table, symbol order, name;
      // ShortCodeTableSet calls the same super constructor with its own tables and the count 10.
      super(new PackedNibbles(3, 7, 2, 15, primaryLengths), 16, new PackedNibbles(3, 7, 2, 15, secondaryLengths), symbolOrder, CharsetNames.primaryCodeName);
   }
}

/*
 * Configures its RecipientChunk superclass with fixed data: two PackedNibbles tables built from
 * the arrays below, the number 4, the index map and the EUC-KR charset constant from
 * universalchardet. It adds no behaviour beyond that constructor call.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class QrEncoder extends RecipientChunk {
   /**
    * Thirty-two entries, each packed from eight values in argument order.
    */
   public static int[] MATRIX_PATTERNS = {PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 0, 0),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 0, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
         PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
         PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
         PackedNibbles.packNibbles(0, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 3, 3, 3), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 3, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
         PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 0)};
   /**
    * Two entries packed the same way, for the second PackedNibbles table.
    */
   public static int[] ALT_PATTERNS = {PackedNibbles.packNibbles(1, 0, 3, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(2, 2, 2, 2, 1, 1, 0, 0)};
   /**
    * Four indices passed as the superclass's fourth argument.
    */
   public static int[] INDEX_MAP = {0, 1, 2, 0};

   /**
    * Both tables use the same four leading arguments; only the pattern array differs.
    */
   public QrEncoder() {
      super(new PackedNibbles(3, 7, 2, 15, MATRIX_PATTERNS), 4, new PackedNibbles(3, 7, 2, 15, ALT_PATTERNS), INDEX_MAP, Constants.CHARSET_EUC_KR);
   }
}

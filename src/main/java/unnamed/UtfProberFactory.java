/*
 * Configures a RecipientChunk with fixed lookup tables and tags it with the universalchardet Big5
 * charset constant. Both tables are static arrays of ints, and each int is built from eight small
 * values by packNibbles. The constructor wraps each table in a PackedNibbles, then passes both
 * together with the counts array and a count of 5.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class UtfProberFactory extends RecipientChunk {
    /**
     * Each entry holds eight values packed by packNibbles, and every value lies from 0 to 4.
     */
    public static int[] encodeTable = {PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 0, 0), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 0, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 1), PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4), PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4), PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4), PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4), PackedNibbles.packNibbles(4, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 0)};

    /**
     * Three packed rows, wrapped with the same PackedNibbles parameters as encodeTable.
     */
    public static int[] decodeTable = {PackedNibbles.packNibbles(1, 0, 0, 3, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 2, 2, 2, 2, 2, 1), PackedNibbles.packNibbles(1, 0, 0, 0, 0, 0, 0, 0)};

    /**
     * It has five entries, matching the 5 passed to the superclass and the range 0 to 4 of the
     * values in encodeTable.
     */
    public static int[] counts = {0, 1, 1, 2, 0};

    public UtfProberFactory() {
        // Both tables are wrapped with the same four parameters, and the model is tagged with
        // Constants.CHARSET_BIG5.
        super(new PackedNibbles(3, 7, 2, 15, encodeTable), 5, new PackedNibbles(3, 7, 2, 15, decodeTable), counts, Constants.CHARSET_BIG5);
    }
}

/*
 * Configures a RecipientChunk from fixed static tables: two int arrays, where each int is built by
 * PackedNibbles.packNibbles from eight small values, and an array of six shifts. The constructor
 * wraps each table in a PackedNibbles with the same four leading arguments. It passes 6 after the
 * first table, then the shift array and a charset name from CharsetNames. Every instance uses the
 * same static arrays. Because the fields are public and not final, assigning a new array to one of
 * them affects only instances built afterward.
 */
package unnamed;

public class TableCodec extends RecipientChunk {
    /**
     * Thirty-two packed entries, which is 256 values taken in order.
     */
    public static int[] codeTable1 = {
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 0, 0),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 0, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 1),
            PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3),
            PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3),
            PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3),
            PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3),
            PackedNibbles.packNibbles(3, 3, 3, 3, 3, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 0, 0, 0)
    };

    /**
     * Three packed entries, which is 24 values.
     */
    public static int[] codeTable2 = {
            PackedNibbles.packNibbles(1, 0, 0, 3, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 1, 1, 0, 0, 0, 0)
    };

    /**
     * Six entries, the same count as the 6 passed just after the first table.
     */
    public static int[] codeShifts = { 0, 1, 1, 2, 0, 0 };

    public TableCodec() {
        // Both PackedNibbles wrappers get identical parameters and differ only in their table.
        super(new PackedNibbles(3, 7, 2, 15, codeTable1), 6, new PackedNibbles(3, 7, 2, 15, codeTable2), codeShifts, CharsetNames.TABLE_CODEC_CHARSET);
    }
}

/*
 * Supplies fixed packed tables to a base decoder class. Two int arrays of packed nibbles are each
 * wrapped in a PackedNibbles object with the same four shape arguments. These go to the superclass
 * together with a context bit count, a plain length array and the EUC-JP charset name from the
 * universalchardet constants.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class DecoderTables extends RecipientChunk {
    // base configuration
    private static final int LITERAL_CONTEXT_BITS = 6;

    /**
     * Holds 32 ints, each packing eight 4-bit values, for 256 values in all. It is public and
     * static and not final, so a change here affects every later instance.
     */
    public static int[] literalTable = {
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 5, 5),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 5, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4),
            PackedNibbles.packNibbles(4, 4, 4, 4, 4, 4, 4, 4), PackedNibbles.packNibbles(5, 5, 5, 5, 5,
            5, 5, 5), PackedNibbles.packNibbles(5, 5, 5, 5, 5, 5, 1, 3), PackedNibbles.packNibbles(5, 5, 5, 5, 5, 5,
            5, 5), PackedNibbles.packNibbles(5, 5, 5, 5, 5, 5, 5, 5), PackedNibbles.packNibbles(5,
            2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2,
            2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2,
            2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2,
            2, 2, 2, 2, 2), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0,
            0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 5)
    };

    /**
     * Holds 5 packed ints, or 40 nibble values, wrapped with the same shape arguments as the
     * literal table.
     */
    public static int[] distanceTable = {
            PackedNibbles.packNibbles(3, 4, 3, 5, 0, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 0, 1, 0, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 0, 1, 1, 1, 3, 1),
            PackedNibbles.packNibbles(3, 1, 1, 1, 0, 0, 0, 0)
    };

    /**
     * Six plain ints passed to the superclass without packing.
     */
    public static int[] lengthTable = {
            2, 2, 2, 3, 1, 0
    };

    public DecoderTables() {
        // Each constructor call wraps the shared static arrays again; the arrays themselves are
        // not copied here.
        super(new PackedNibbles(3, 7, 2, 15, literalTable),
                LITERAL_CONTEXT_BITS,
                new PackedNibbles(3, 7, 2, 15, distanceTable),
                lengthTable,
                Constants.CHARSET_EUC_JP);
    }
}

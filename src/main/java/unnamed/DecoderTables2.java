/*
 * Fixed configuration object: its no-argument constructor passes three static tables, the value 7
 * and the EUC-TW charset name from universalchardet's Constants to the RecipientChunk superclass.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class DecoderTables2 extends RecipientChunk {
    /**
     * Seven plain ints, passed unpacked as the fourth superclass argument.
     */
    public static int[] codeOrder = {0, 0, 1, 2, 2, 2, 3};
    /**
     * Each packNibbles call turns eight small values into one int; this array holds six such ints,
     * 48 values in all, and is wrapped as the third superclass argument.
     */
    public static int[] distanceLengths = {PackedNibbles.packNibbles(1, 1, 0, 3, 3, 3, 4, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 1, 0, 1), PackedNibbles.packNibbles(0, 0, 0, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(5, 1, 1, 1, 0, 1, 0, 0), PackedNibbles.packNibbles(0, 1, 0, 0, 0, 0, 0, 0)};
    /**
     * Built the same way from eight-value packNibbles calls, but wrapped and passed as the first
     * superclass argument.
     */
    public static int[] literalLengths = {PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 0, 0), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 0, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 6, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0), PackedNibbles.packNibbles(0, 3, 4, 4, 4, 4, 4, 4), PackedNibbles.packNibbles(5, 5, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1), PackedNibbles.packNibbles(1, 1, 3, 1, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 3), PackedNibbles.packNibbles(3, 3, 3, 3, 3, 3, 3, 0)};

    public DecoderTables2() {
        // Both tables are wrapped in PackedNibbles with the same four parameters (3, 7, 2, 15), so
        // they share one packing layout.
        super(new PackedNibbles(3, 7, 2, 15, literalLengths), 7, new PackedNibbles(3, 7, 2, 15, distanceLengths), codeOrder, Constants.CHARSET_EUC_TW);
    }
}

/*
 * Configures a RecipientChunk with fixed values. These are two PackedNibbles tables built from
 * packed rows, a delay length of six, an all-zero starting state and the chardet HZ-GB-2312
 * charset constant. The class adds no behaviour of its own; the superclass does all the work with
 * these values.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class ConvolutionalCoder extends RecipientChunk {
    /**
     * Passed to the superclass together with initialState, whose six entries match this length.
     */
    private static final int NUMBER_OF_DELAY_BITS = 6;

    /**
     * Public, static and not final, so one array serves every instance. It holds one entry per
     * delay bit.
     */
    public static int[] initialState = { 0, 0, 0, 0, 0, 0 };

    /**
     * Thirty-two rows, each built by packing eight small values with PackedNibbles.packNibbles.
     * The first sixteen rows are mostly zero and the last sixteen are all ones. A row's position
     * is the table index the superclass receives, so rows must not be reordered.
     */
    public static int[] matrixA = {
            PackedNibbles.packNibbles(1, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 1, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 4, 0, 5, 2, 0),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 1, 1, 1, 1)
    };

    /**
     * Six rows of eight packed values each. It is wrapped in a PackedNibbles with the same four
     * leading arguments as matrixA.
     */
    public static int[] matrixB = {
            PackedNibbles.packNibbles(0, 1, 3, 0, 0, 0, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 1, 1, 0, 0, 4, 1),
            PackedNibbles.packNibbles(5, 1, 6, 1, 5, 5, 4, 1),
            PackedNibbles.packNibbles(4, 1, 4, 4, 4, 1, 4, 1),
            PackedNibbles.packNibbles(4, 2, 0, 0, 0, 0, 0, 0),
    };


    /**
     * Every instance is built from the same static tables. Each construction creates two new
     * PackedNibbles wrappers around them.
     */
    public ConvolutionalCoder() {
        super(
            new PackedNibbles(3, 7, 2, 15, matrixA),
            NUMBER_OF_DELAY_BITS,
            new PackedNibbles(3, 7, 2, 15, matrixB),
            initialState, Constants.CHARSET_HZ_GB_2312);
    }
}

/*
 * Holds the fixed tables for one coding state model and passes them to RecipientChunk with the
 * ISO-2022-KR charset name from universalchardet. Each table entry packs eight small values with
 * PackedNibbles.packNibbles. Both tables are wrapped in PackedNibbles objects built with the same
 * four leading arguments.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class CodingStateModel extends RecipientChunk
{
    /**
     * Thirty-two packed rows of eight values, 256 values in all.
     */
    public static int[] defaultTable = new int[] {
            PackedNibbles.packNibbles(2, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 1, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 3, 0, 0, 0),
            PackedNibbles.packNibbles(0, 4, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 5, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(0, 0, 0, 0, 0, 0, 0, 0),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 2, 2, 2, 2, 2, 2)
    };
    /**
     * Five packed rows of eight values, 40 values in all.
     */
    public static int[] stateTable = new int[] {
            PackedNibbles.packNibbles(0, 3, 1, 0, 0, 0, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 2, 2, 2, 2),
            PackedNibbles.packNibbles(2, 2, 1, 1, 1, 4, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 1, 5, 1, 1, 1),
            PackedNibbles.packNibbles(1, 1, 1, 2, 0, 0, 0, 0)
    };
    /**
     * Six zeros; the constructor passes 6 beside this array, which equals its length.
     */
    public static int[] zeroBuffer = new int[]{ 0, 0, 0, 0, 0, 0 };

    /**
     * Each instance reads the static arrays when it is constructed. They are public and not final,
     * so any change made to them beforehand reaches every instance built after it.
     */
    public CodingStateModel() {
        super(new PackedNibbles(3,7,2,15, defaultTable ), 6, new PackedNibbles(3,7,2,15, stateTable ), zeroBuffer, Constants.CHARSET_ISO_2022_KR );
    }
}

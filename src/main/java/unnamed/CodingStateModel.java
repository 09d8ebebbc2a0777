package unnamed;

import org.mozilla.universalchardet.Constants;

public class CodingStateModel extends RecipientChunk
{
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
    public static int[] emptyTable = new int[] {};
    public static int[] zeroBuffer = new int[]{ 0, 0, 0, 0, 0, 0 };

    public CodingStateModel() {
        super(new PackedNibbles(3,7,2,15, defaultTable ), 6, new PackedNibbles(3,7,2,15, emptyTable ), zeroBuffer, Constants.CHARSET_ISO_2022_KR );
    }
}

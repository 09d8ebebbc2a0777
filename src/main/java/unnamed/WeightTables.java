package unnamed;

import com.google.zxing.pdf417.PDF417Common;

public final class WeightTables {
    public static final float[][] WEIGHT_TABLE;

    // Each row holds the lengths of the eight runs of equal bits of a pattern,
    // taken from the lowest bit and stored right to left, divided by 17.
    static {
        WEIGHT_TABLE = new float[PDF417Common.SYMBOL_TABLE.length][8];
        int row = 0;
        while (true) {
            int[] patterns = PDF417Common.SYMBOL_TABLE;
            if (row >= patterns.length) {
                break;
            }
            int bits = patterns[row];
            int currentBit = bits & 1;
            // Column 0 goes to index 7, so runs fill the row from its right end.
            for (int column = 0; column < 8; column++) {
                float runLength = 0.0f;
                int bit;
                while (true) {
                    bit = bits & 1;
                    if (bit != currentBit) {
                        break;
                    }
                    // Each equal bit adds one, so a run of 3 bits stores 3/17.
                    runLength += 1.0f;
                    bits >>= 1;
                }
                WEIGHT_TABLE[row][8 - column - 1] = runLength / 17.0f;
                // The bit that ended a run begins the next one, so no bit is skipped.
                currentBit = bit;
            }
            row++;
        }
    }
}

/*
 * Grid checks over a byte grid. calculatePenalty scores runs of equal cells along every row when b
 * is true (grid[row][i]) or along every column when b is false. The two helpers report whether a
 * clamped stretch of one column or row holds no cell equal to 1.
 */
package unnamed;

public final class QrMaskPenalty
{
    public static int calculatePenalty(final BitBuffer bitBuffer, final boolean b) {
        int n;
        if (b) {
            n = bitBuffer.height;
        }
        else {
            n = bitBuffer.width;
        }
        int n2;
        if (b) {
            n2 = bitBuffer.width;
        }
        else {
            n2 = bitBuffer.height;
        }
        final byte[][] grid = (byte[][])bitBuffer.storage;
        int penalty = 0;
        // A run of length k of at least 5 adds k - 2: seven equal cells add 3 + 2 = 5, while four
        // add nothing.
        for (int n4 = 0; n4 < n; ++n4) {
            // Starting at -1 makes either branch leave run at 1 for the first cell.
            byte b2 = -1;
            int run = 0;
            for (int i = 0; i < n2; ++i) {
                byte b3;
                if (b) {
                    b3 = grid[n4][i];
                }
                else {
                    b3 = grid[i][n4];
                }
                if (b3 == b2) {
                    ++run;
                }
                else {
                    // runs of five or more equal cells add 3 plus the excess
                    if (run >= 5) {
                        run -= 5;
                        penalty += run + 3;
                    }
                    b2 = b3;
                    run = 1;
                }
            }
            // The last run in a line has no change of value to close it, so it is scored here.
            if (run >= 5) {
                run -= 5;
                penalty = run + 3 + penalty;
            }
        }
        return penalty;
    }
    
    public static boolean isColumnFree(final byte[][] array, final int n, int max, int min) {
        // The range is half-open and clamped to the array: rows -2 to 15 on 10 rows checks rows 0
        // to 9, and an empty range returns true.
        max = Math.max(max, 0);
        min = Math.min(min, array.length);
        while (max < min) {
            if (array[max][n] == 1) {
                return false;
            }
            ++max;
        }
        return true;
    }
    
    public static boolean isRowFree(final byte[] array, int max, int min) {
        max = Math.max(max, 0);
        min = Math.min(min, array.length);
        while (max < min) {
            if (array[max] == 1) {
                return false;
            }
            ++max;
        }
        return true;
    }
}

/*
 * Holds codeword candidates in columnCount columns plus two edge slots, prunes candidate rows
 * along a path, and prints the table as text. advanceCounter settles a candidate's state from a
 * bucket index or counts a miss. pruneCodewords advances one column's candidates and filters them
 * between the rows of its path bounds, keeping only states that rise in order. toString prints
 * every column side by side.
 */
package unnamed;

import java.util.Formatter;

public final class CodewordTable
{

    public final WindowState params;
    public final int columnCount;
    public SegmentBounds trellis;
    public final TaggedPayload[] columns;

    public CodewordTable(WindowState vector, SegmentBounds bounds)
    {
        params = vector;
        columnCount = vector.first;
        trellis = bounds;
        // Slots 0 and columnCount + 1 flank the data columns, and toString takes its row count
        // from one of them, so at least one must be set before printing.
        columns = new TaggedPayload[columnCount + 2];
    }

    /** Updates skip counter for the codeword. */
    public static int advanceCounter(int bucketIndex, int consecutiveFailures, WindowState candidate)
    {
        // A valid state leaves the count unchanged. Otherwise the candidate takes bucketIndex as
        // its state only when its third value equals (bucketIndex % 3) * 3, and the count resets
        // to 0; for example, bucket 7 needs third 3. Any other case, including bucket -1, adds one
        // miss.
        if (!candidate.isStateValid()) {
            if (bucketIndex != -1 && candidate.third == ((bucketIndex % 3) * 3)) {
                candidate.state = bucketIndex;
                return 0;
            } else
                return (consecutiveFailures + 1);
        }
        return consecutiveFailures;
    }

    /** Prunes unreliable codewords. */
    public final void pruneCodewords(final TaggedPayload payload)
    {
        // A null payload changes nothing; otherwise the payload must be a LeftPathFilter, and its
        // candidates array is the row array that is pruned in place.
        if (payload != null)
        {
            LeftPathFilter filter = (LeftPathFilter) payload;
            WindowState vector = params;
            WindowState[] row = (WindowState[]) filter.candidates;
            WindowState cw;
            int i;
            int start;
            int end;

            // Advance the state of every present candidate
            for (WindowState aRow : row) {
                cw = aRow;
                if (cw != null) cw.advanceState();
            }
            // Eliminate codewords with unreliable skips
            filter.pruneCandidates(row, vector);

            SegmentBounds bounds = (SegmentBounds) filter.bounds;

            // isLeft scans from top-left to bottom-right, otherwise from top-right to bottom-right.
            Point2D start2 = ((LeftPathFilter) payload).isLeft ? bounds.topLeft : bounds.topRight;
            Point2D end2 = bounds.bottomRight;

            start = ((LeftPathFilter) payload).toRowIndex((int) start2.mY);
            end = ((LeftPathFilter) payload).toRowIndex((int) end2.mY);
            // prevState starts at -1, so a first candidate in state 0 differs by exactly one and
            // is accepted. maxRepeat records the longest run of equal states, updated when the
            // next step up ends a run.
            int prevState = -1;
            int stateCount = 0;
            int maxRepeat = 1;
            for (int j = start; j < end; j++)
            {
                if (row[j] == null)
                    continue;
                cw = row[j];
                int stateDiff = cw.state - prevState;
                if (stateDiff == 0)
                {
                    // State is same as before
                    stateCount++;
                }
                else if (stateDiff == 1)
                {
                    // State advanced by one: remember the longest run so far
                    maxRepeat = Math.max(maxRepeat, stateCount);
                    prevState = row[j].state;
                    stateCount = 1;
                }
                else if (stateDiff < 0 || cw.state >= vector.state || stateDiff > j)
                {
                    // State went back, is out of range, or jumps further than the row index
                    row[j] = null;
                }
                else
                {
                    final int minStateCount = 2;

                    // Scale the jump by the longest run seen
                    if (maxRepeat > minStateCount)
                        stateDiff *= maxRepeat - minStateCount;

                    // The raw jump is below j here, so i never exceeds j - 1 and row[j - i] stays
                    // in range; a scaled jump of at least j is rejected outright. Example: at j =
                    // 6 with prevState 2 and state 4 the jump is 2; with maxRepeat 4 it becomes 4,
                    // so rows 5 down to 2 are checked, and any candidate there rejects this one.
                    boolean flagA = stateDiff >= j;
                    for (i = 1; i <= stateDiff && !flagA; i++)
                    {
                        flagA = row[j - i] != null;
                    }

                    if (flagA)
                    {
                        // A preceding row within the jump holds a codeword
                        row[j] = null;
                    }
                    else
                    {
                        // Start new accumulation
                        prevState = row[j].state;
                        stateCount = 1;
                    }
                }
            }
        }
    }

    @Override
    public String toString()
    {
        TaggedPayload clusterTable = columns[0] == null ? columns[columnCount + 1] : columns[0];
        Formatter formatter = new Formatter();
        for (int r = 0; r < ((WindowState[]) clusterTable.secondary).length; r++)
        {
            formatter.format("CW %3d:", r);
            TaggedPayload p;
            for (int c = 0; c < columnCount + 2; c++)
            {
                if ((p = columns[c]) == null)
                {
                    formatter.format("    |   ");
                }
                else
                {
                    WindowState cw = ((WindowState[]) p.secondary)[r];

                    if (cw == null)
                    {
                        formatter.format("    |   ");
                    }
                    else
                    {
                        // Each filled cell prints state and fourth as " %3d|%3d", eight characters
                        // wide like the blank cell, so the columns line up.
                        formatter.format(" %3d|%3d", cw.state, cw.fourth);
                    }
                }
            }
            formatter.format("%n");
        }
        String table = formatter.toString();
        formatter.close();
        return table;
    }
}

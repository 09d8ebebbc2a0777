package unnamed;

/**
 * Immutable range of ints, both ends inclusive (the ranges RangeMap holds). Nothing is checked, so
 * an end below its start passes through.
 */
public final class IndexRange {
    public final int start;
    public final int end;

    public IndexRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}

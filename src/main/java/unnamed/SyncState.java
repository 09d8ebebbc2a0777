/*
 * Immutable paging state for a sync between two ids, where each with method returns a new instance
 * through the main constructor. Constructor arguments land in fields by position, not by parameter
 * name: limit goes to cursor, maxPages to maxCount, the upperBound parameter to lowerBound,
 * limitBound to upperBound, and the lowerBound parameter to limitBound. The with methods are
 * written against that mapping.
 */
package unnamed;

public final class SyncState {

    public final long cursor;

    public final long startOffset;

    public final long pageSize;

    public final long maxCount;

    public final Long lowerBound;

    public final Long upperBound;

    public final Long limitBound;

    public final Boolean ascending;

    public final String primaryId;
    public final String secondaryId;

    public SyncState(String primaryId, String secondaryId, long startOffset, long pageSize, long limit, long maxPages, Long upperBound, Long limitBound, Long lowerBound, Boolean ascening) {

        // Both ids must be non-null, and startOffset, pageSize and maxPages must be non-negative,
        // as checked through Preconditions2; cursor and the bounds are not checked.
        Preconditions2.checkNotNull(primaryId);
        Preconditions2.checkNotNull(secondaryId);

        Preconditions2.checkArgument(startOffset >= 0);
        Preconditions2.checkArgument(pageSize >= 0);
        Preconditions2.checkArgument(maxPages >= 0);

        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.startOffset = startOffset;
        this.pageSize = pageSize;
        this.cursor = limit;
        this.maxCount = maxPages;
        this.lowerBound = upperBound;
        this.upperBound = limitBound;
        this.limitBound = lowerBound;
        this.ascending = ascening;
    }

    /**
     * Traced through the constructor, the first argument becomes maxCount (so it must be
     * non-negative) and the second becomes lowerBound. cursor, upperBound and limitBound carry
     * over.
     */
    public final SyncState withRange(long upperBound, long limitBound) {
        return new SyncState(
            this.primaryId,
            this.secondaryId,
            this.startOffset,
            this.pageSize,
            this.cursor,
            upperBound,
            limitBound,
            this.upperBound,
            this.limitBound,
            this.ascending
        );
    }

    public final SyncState withOptions(Long cursor, Long maxCount, Boolean ascending) {
        // An explicit false is stored as null, so this method leaves ascending either true or
        // null.
        if (ascending != null && !ascending) {
            ascending = null;
        }

        // Traced through the constructor, cursor, maxCount and lowerBound carry over. The cursor
        // argument becomes upperBound and the maxCount argument becomes limitBound.
        return new SyncState(
            this.primaryId,
            this.secondaryId,
            this.startOffset, this.pageSize,
            this.cursor, this.maxCount, this.lowerBound, cursor, maxCount, ascending
        );
    }

    /**
     * Replaces only cursor, with no range check on the new value; every other field maps back to
     * itself.
     */
    public final SyncState withCursor(long offset) {
        return new SyncState(
            this.primaryId,
            this.secondaryId,
            this.startOffset,
            this.pageSize,
            offset,
            this.maxCount,
            this.lowerBound,
            this.upperBound,
            this.limitBound,
            this.ascending
        );
    }
}

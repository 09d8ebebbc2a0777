package unnamed;

public final class IntMapPutter {
    /**
     * Stores the range width..height under key and returns result unchanged, so the put can be
     * chained.
     */
    public static Integer putEntry(final int width, final int height, final RangeMap rangeMap, final Integer key, final int result) {
        rangeMap.put(key, new IndexRange(width, height));
        return result;
    }
}

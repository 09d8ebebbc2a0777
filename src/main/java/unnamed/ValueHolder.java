package unnamed;

/**
 * Holds an {@code int}, a {@code long} and an object value.
 */
public final class ValueHolder {
    /**
     * Public mutable fields that default to 0, 0L and null.
     */
    public int intValue;
    public long longValue;
    public Object objectValue;
}

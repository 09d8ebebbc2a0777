package unnamed;

/**
 * Per-thread flag that starts as false on every thread.
 */
public final class BooleanThreadLocal extends ThreadLocal {
    /**
     * Creates initial value of {@link Boolean#FALSE} when a thread
     * requests {@link #get} and no other value has been set via
     * {@link #set}.
     *
     * @return the initial value, {@link Boolean#FALSE}.
     */
    @Override
    public final Object initialValue() {
        return Boolean.FALSE;
    }
}

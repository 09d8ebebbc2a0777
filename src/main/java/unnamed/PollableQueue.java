package unnamed;

/**
 * Callers must handle a null from poll and be ready for it to throw.
 */
public interface PollableQueue<T> {
    boolean offer(@NonNullMarker T value);

    @ReturnNullable
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}

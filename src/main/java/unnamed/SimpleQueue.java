package unnamed;

/**
 * A queue of items offered by producers and polled by consumers.
 *
 * @param <T> Item type for the queue.
 */
public interface SimpleQueue<T> {
    /**
     * Adds the item; false when the queue is full. The item must not be null.
     */
    boolean offer(T value);

    /**
     * Removes and returns the head, or null when the queue is empty.
     */
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}

package unnamed;

/**
 * Associates an index and a containing heap with an object.
 */
@InternalApi
public interface ThreadSafeHeapNode {
    /**
     * Gets the current index in the heap.
     */
    int getIndex();

    /**
     * Sets the current index in the heap.
     *
     * @param index The current index.
     */
    void setIndex(int index);

    /**
     * Gets the heap that holds this object.
     */
    @androidx.annotation.Nullable
    BinaryHeap<?> getItem();

    /**
     * Sets the heap that holds this object.
     *
     * @param item The heap.
     */
    void setItem(@androidx.annotation.Nullable BinaryHeap<?> item);
}

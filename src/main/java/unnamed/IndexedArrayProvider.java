package unnamed;

/**
 * Interface for creating an array from an index.
 *
 * @param <T> The type of the array.
 */
public interface IndexedArrayProvider<T> {
    /**
     * Get the array size.
     *
     * @return the array size.
     */
    int size();

    /**
     * Get the index matching an element.
     *
     * @param array The reference element.
     * @return The index of the element.
     */
    int indexOf(T array);

    /**
     * Create a new array which matches an index.
     *
     * @param index The reference index.
     * @return The array that matches the reference index.
     */
    T newArray(int index);

    /**
     * Get the label of <code>this</code>.
     *
     * @return The label of <code>this</code>.
     */
    String getLabel();

}

package unnamed;

/**
 * A queue whose items can be looked up by index.
 *
 * @param <T> Item type for the queue.
 */
public interface IndexedSource<T> extends SimpleQueue<T> {

  /**
   * Takes an int and returns an int; what the returned value denotes is up to the implementation.
   */
  int indexOf(int index);
}

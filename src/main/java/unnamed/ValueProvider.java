/*
 * Generic interface that returns a value of type T on request.
 */
package unnamed;

public interface ValueProvider<T> {
    T getValue();
}

/*
 * Narrows SimpleQueue by declaring that poll may return null.
 */
package unnamed;

public interface TimedQueue<T> extends SimpleQueue<T> {
    @Override
    @androidx.annotation.Nullable
    T poll();
}

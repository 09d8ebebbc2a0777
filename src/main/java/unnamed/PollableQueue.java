/*
 * Minimal queue contract: offer adds a value, and poll takes one, may return null and may throw.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public interface PollableQueue<T> {
    boolean offer(@NonNull T value);

    @Nullable
    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}

package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Implementations must return a non-null coroutine context.
 */
public interface CoroutineContextProvider {
    @NonNull2
    CoroutineContext getCoroutineContext();
}

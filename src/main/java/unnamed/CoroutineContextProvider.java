/*
 * Supplies a coroutine context that is declared never to be null.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineContextProvider {
    @androidx.annotation.NonNull
    CoroutineContext getCoroutineContext();
}

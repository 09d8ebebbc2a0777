/*
 * Coroutine context element that writes and reads a state value of type S for a given
 * CoroutineContext.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface StateElement<S> extends CoroutineContext.Element {
    void setState(@androidx.annotation.NonNull CoroutineContext coroutineContext, S s2);

    S getState(@androidx.annotation.NonNull CoroutineContext coroutineContext);
}

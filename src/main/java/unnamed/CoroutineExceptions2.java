/*
 * Passes a coroutine exception to the context's CoroutineExceptionHandler when the context has
 * one. Otherwise it falls back to CoroutineExceptions.handleCoroutineException. If the handler
 * itself throws, the new throwable is wrapped in a RuntimeException that carries the original as
 * suppressed, and that wrapper goes to the fallback.
 */
package unnamed;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineExceptions2 {
    @InternalApi
    public static final void handleCoroutineException(@androidx.annotation.NonNull CoroutineContext context,
            @androidx.annotation.NonNull Throwable exception) {
        try {
            CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerException) {
            // When the handler rethrows the very same exception, it is passed on unwrapped, so it
            // is not suppressed inside itself.
            if (exception != handlerException) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                ExceptionsKt.addSuppressed(wrapped, exception);
                exception = wrapped;
            }

            CoroutineExceptions.handleCoroutineException(context, exception);
            return;
        }
        CoroutineExceptions.handleCoroutineException(context, exception);
    }
}

/*
 * Declares the coroutine job contract as a CoroutineContext element looked up by KEY, covering
 * activity and start, cancellation, completion handlers and child attachment. DefaultImpls
 * supplies the default-argument bridge for invokeOnCompletion, where bits of mask choose which
 * parameters take their defaults.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineExceptionHandler;

public interface Job extends CoroutineContext.Element {
    Key KEY = Key.INSTANCE;

    boolean isActive();

    @androidx.annotation.NonNull
    @InternalApi
    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, @androidx.annotation.NonNull Function1<? super Throwable, Unit> handler);

    @androidx.annotation.NonNull
    @InternalApi
    CancellationException getCancellationException();

    @androidx.annotation.NonNull
    @InternalApi
    ThrowableFilter attachChild(@androidx.annotation.NonNull InternalListener child);

    void cancel(@androidx.annotation.Nullable CancellationException cause);

    boolean start();


    final class Key implements CoroutineContext.Key<Job> {
        public static final Key INSTANCE;

        static {
            INSTANCE = new Key();
            Object handlerKey = CoroutineExceptionHandler.Key;
        }
    }

    final class DefaultImpls {
        public static DisposableHandle invokeOnCompletion(Job job, boolean onCancelling, boolean invokeImmediately, Function1 handler, int mask, Object marker) {
            // Bit 1 of mask forces onCancelling to false and bit 2 forces invokeImmediately to
            // true; for example, mask 3 always calls job.invokeOnCompletion(false, true, handler).
            return job.invokeOnCompletion((mask & 1) != 0 ? false : onCancelling, (mask & 2) != 0 ? true : invokeImmediately, handler);
        }

        public static void cancel(Job job, CancellationException cause, int mask, Object marker) {
            job.cancel(null);
        }
    }
}

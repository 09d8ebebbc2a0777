/*
 * RxJava 2 helpers. createScheduler calls a callable and returns its Scheduler, sending any
 * failure, including a null result, through ExceptionHelper.wrapOrThrow. reportError turns null
 * into a NullPointerException, wraps errors of unlisted types in UndeliverableException, prints
 * the stack trace and hands the error to the current thread's uncaught exception handler.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import io.reactivex.annotations.NonNull;
import io.reactivex.Scheduler;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.ExceptionHelper;

public final class ReactiveUtils {
    @NonNull
    public static Scheduler createScheduler(@NonNull Callable<Scheduler> callable) {
        try {
            Object result = callable.call();
            // A null result throws here, inside the try, so it also leaves through wrapOrThrow.
            Objects.requireNonNull(result, "Scheduler Callable result can't be null");
            return (Scheduler) result;
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    public static void reportError(@NonNull Throwable error) {
        if (error == null) {
            // Listed types, such as IllegalStateException or CompositeException, pass through
            // unwrapped.
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(error instanceof InternalStateException || error instanceof MissingBackpressureException
                || error instanceof IllegalStateException || error instanceof NullPointerException
                || error instanceof IllegalArgumentException || error instanceof CompositeException)) {
            // Errors of other types are wrapped before being handed to the uncaught exception handler
            error = new UndeliverableException(error);
        }
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        // The handler is called directly on the current thread, so whatever it does, for example
        // ending the process, happens synchronously here.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}

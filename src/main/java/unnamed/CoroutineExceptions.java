/*
 * Sends an uncaught coroutine exception to each CoroutineExceptionHandler found through
 * ServiceLoader, then to the current thread's uncaught exception handler. A handler that throws
 * does not stop the loop; its failure goes to the thread handler at once, and the remaining
 * handlers still run.
 */
package unnamed;

import java.util.List;
import java.util.ServiceLoader;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.SequencesKt;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineExceptions {
    /**
     * Loaded once at class initialization, using the handler interface's own class loader. If no
     * handler is found, only the final thread report happens.
     */
    public static final List<CoroutineExceptionHandler> handlers = SequencesKt.toList(SequencesKt.asSequence(
            ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class
                    .getClassLoader()).iterator()));

    public static final void handleCoroutineException(@androidx.annotation.NonNull CoroutineContext context, @androidx.annotation.NonNull Throwable throwable) {
        for (CoroutineExceptionHandler handler : handlers) {
            try {
                handler.handleException(context, throwable);
            } catch (Throwable t) {
                Thread currentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
                Throwable reported;
                // If a handler rethrows the same exception, it is reported unchanged. Otherwise
                // the handler's failure is wrapped, and the original exception is attached to the
                // wrapper as suppressed, so neither is lost.
                if (throwable == t) {
                    reported = throwable;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", t);
                    ExceptionsKt.addSuppressed(reported, throwable);
                }
                uncaughtExceptionHandler.uncaughtException(currentThread, reported);
            }
        }

        // Runs after the loop whether or not the handlers succeeded, so the thread handler
        // receives the original exception once the loop finishes.
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, throwable);
    }
}

/*
 * Resumes a coroutine continuation, choosing between dispatching, queuing and running it on the
 * current thread. A DispatchedContinuation whose dispatcher needs dispatch is handed to that
 * dispatcher with the wrapped result as state. If the thread's event loop reports
 * hasStrongReferences, the continuation is queued there instead. Otherwise it runs inline inside
 * an acquire/release pair: it is resumed with a failure if its Job is inactive, or resumed
 * normally under its thread context. Afterwards the loop's queued tasks are drained. Any other
 * Continuation is simply resumed with the result.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class DispatchedContinuationKt {
    /**
     * Shared sentinel object named "UNDEFINED".
     */
    public static final NameHolder UNDEFINED_MARKER = new NameHolder("UNDEFINED");

    @InternalMarker
    public static final <T> void resumeCancellableWith(@androidx.annotation.NonNull Continuation<? super T> resumeCancellableWith, @androidx.annotation.NonNull Object result, @androidx.annotation.Nullable Function1<? super Throwable, Unit> function1) {
        if (resumeCancellableWith instanceof DispatchedContinuation) {
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) resumeCancellableWith;
            // The result is wrapped together with the optional cancellation handler. This wrapped
            // form is what gets stored as state for dispatched or queued runs.
            Object result2 = CoroutineResultKt.wrapWithHandler(result, function1);
            if (dispatchedContinuation.dispatcher.isDispatchNeeded(dispatchedContinuation.getContext())) {
                dispatchedContinuation.state = result2;
                // Resume mode 1 is stored with the state so whoever runs the continuation later
                // knows how to resume it.
                dispatchedContinuation.resumeMode = 1;
                dispatchedContinuation.dispatcher.dispatch(dispatchedContinuation.getContext(), dispatchedContinuation);
                return;
            }
            ThreadLocalEventLoop threadLocalEventLoop = ThreadLocalEventLoop.instance;
            TaskScheduler eventLoop = ThreadLocalEventLoop.getEventLoop();
            // Queuing here avoids running this continuation nested inside work the event loop is
            // already doing.
            if (eventLoop.hasStrongReferences()) {
                dispatchedContinuation.state = result2;
                dispatchedContinuation.resumeMode = 1;
                eventLoop.enqueue(dispatchedContinuation);
                return;
            }
            // Pairs with release(true) in the finally block, so the loop is released even when
            // resuming throws.
            eventLoop.acquire(true);
            try {
                Job job = dispatchedContinuation.getContext().get(Job.KEY);
                boolean cancelled = false;
                // An inactive Job means the coroutine was cancelled. The handler wrapped in
                // CompletedWithCancellation, if any, is invoked, and the continuation is resumed
                // with the Job's CancellationException instead of the result.
                if (job != null && !job.isActive()) {
                    CancellationException cancellationException = job.getCancellationException();
                    if ((result2 instanceof CompletedWithCancellation ? (CompletedWithCancellation) result2 : null) != null) {
                        ((CompletedWithCancellation) result2).onCancellation.invoke(cancellationException);
                    }
                    Result.Companion companion = Result.Companion;
                    dispatchedContinuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(cancellationException)));
                    cancelled = true;
                }
                if (!cancelled) {
                    CoroutineContext context = dispatchedContinuation.getContext();
                    // Installs the coroutine's thread context for the inline resume. The finally
                    // block restores the previous one, even if the delegate throws.
                    Object updateThreadContext = ThreadContextHelper.updateThreadContext(context, dispatchedContinuation.countOrElement);
                    try {
                        Continuation<T> continuation = dispatchedContinuation.delegate;
                        continuation.resumeWith(result);
                        Unit unit = Unit.INSTANCE;
                    } finally {
                        ThreadContextHelper.restoreThreadContext(context, updateThreadContext);
                    }
                }
                // Runs every task queued on this loop while the continuation executed, stopping
                // when runNextTask returns false.
                while (eventLoop.runNextTask()) {
                }
            } catch (Throwable th) {
                // Any failure during the inline run goes to the continuation's own exception
                // handling instead of propagating to the caller.
                dispatchedContinuation.handleException(th, null);
            } finally {
                eventLoop.release(true);
            }
            return;
        }
        resumeCancellableWith.resumeWith(result);
    }

    /**
     * Always passes null as the handler, ignoring function1 and i.
     */
    public static void resumeCancellableWithDefault(Continuation resumeCancellableWith, Object result, Function1 function1, int i) {
        resumeCancellableWith(resumeCancellableWith, result, null);
    }
}

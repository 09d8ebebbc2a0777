/*
 * A coroutine job whose body is created in the constructor but started only by runCoroutine. The
 * coroutine is built from the suspend function with this object as both receiver and completion.
 * runCoroutine starts it through the context's interceptor. Anything thrown while starting is
 * delivered as a failed result to this object's resumeWith.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlin.jvm.functions.Function2;

/** @noinspection ALL */
public final class CoroutineRunner extends CoroutineBase {

    public final Continuation<Unit> continuation;

    public CoroutineRunner(
        @androidx.annotation.NonNull CoroutineContext coroutineContext,
        @androidx.annotation.NonNull Function2<? super CoroutineScopeBase, ? super Continuation<? super Unit>, ? extends Object> function
    ) {
        super(coroutineContext, false);
        // createCoroutineUnintercepted builds the first continuation without dispatching it, so no
        // part of the body runs until runCoroutine.
        this.continuation = IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(function, this, this);
    }

    @Override
    public void runCoroutine() {
        Continuation<Unit> fn = this.continuation;
        try {
            // intercepted wraps the continuation with the context's dispatcher, so resuming it
            // with Unit starts the body there.
            Continuation c = IntrinsicsKt__IntrinsicsJvmKt.intercepted(fn);
            Result.Companion r = Result.Companion;
            ContinuationDispatcher.resumeCancellable(c, Result.constructor_impl(Unit.INSTANCE), null, 2);
        } catch (Throwable t) {
            Result.Companion r = Result.Companion;
            // A throw while dispatching completes this job with that failure instead of escaping
            // to the caller.
            resumeWith(Result.constructor_impl(ResultKt.createFailure(t)));
        }
    }

}

/*
 * Converts between a raw completion state and a Kotlin Result. toResult turns a CompletionState
 * into a failed Result that carries its exception, and passes any other value through as a
 * success. wrapWithHandler goes the other way: it turns a failed Result into a CompletionState and
 * pairs a successful value with the handler when one is given.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CoroutineResultKt {
    @androidx.annotation.NonNull
    public static final <T> Object toResult(@androidx.annotation.Nullable Object $this$toResult, @androidx.annotation.NonNull Continuation<? super T> cont) {
        Object result;
        Result.Companion companion;
        if ($this$toResult instanceof CompletionState) {
            companion = Result.Companion;
            CompletionState state = (CompletionState)$this$toResult;
            result = ResultKt.createFailure(state.exception);
        } else {
            companion = Result.Companion;
            result = $this$toResult;
        }

        return Result.constructor_impl(result);
    }

    @androidx.annotation.Nullable
    public static final <T> Object wrapWithHandler(@androidx.annotation.NonNull Object $this$wrapWithHandler, @androidx.annotation.Nullable Function1<? super Throwable, Unit> handler) {
        Throwable exception = Result.exceptionOrNull_impl($this$wrapWithHandler);
        Object state;
        if (exception == null) {
            // With no handler, the Result object is returned unchanged as the state.
            state = handler != null ? (Object)(new CompletedWithCancellation($this$wrapWithHandler, handler)) : (Object)$this$wrapWithHandler;
        } else {
            state = new CompletionState(exception, false, 2);
        }

        return state;
    }
}

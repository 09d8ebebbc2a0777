package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 *  Обертка над `startCoroutine`
 *
 *  @param context контекст, который `положить` в [CoroutineScope.coroutineContext]
 *  @param start флаг, с которым надо запустить корутину
 *  @param block блок данных, который принимает [CoroutineScope] и является `suspend`
 *  */
fun CoroutineScope.startCoroutineCompat(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Elements on the right win, so context overrides matching entries of the scope's own context.
    var newContext = this.coroutineContext + context
    // fall back to the default dispatcher when no interceptor is present
    if (newContext !== Dispatchers.Default && newContext[ContinuationInterceptor] == null) {
        newContext = newContext + Dispatchers.Default
    }
    // A LAZY coroutine is created without running its block until it is started or joined. Other
    // modes begin in start().
    val coroutine = if (start === CoroutineStart.LAZY) LazyStandaloneCoroutine(newContext, block) else
        StandaloneCoroutine(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T {
    // Returns the block's result directly if it completes without suspending, otherwise
    // COROUTINE_SUSPENDED.
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        // compute new context
        val oldContext = uCont.context
        val newContext = oldContext + context

        // fail fast if the job of the new context is no longer active
        val job = newContext[Job]
        if (job != null && !job.isActive) {
            throw job.getCancellationException()
        }

        if (newContext === oldContext) {
            // just run block in the same context -- no dispatcher change
            val coroutine = ScopeCoroutine(newContext, uCont)
            coroutine.startUndispatchedOrReturn(coroutine, block)
        } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            // just run block in a different context
            val coroutine = UndispatchedCoroutine(newContext, uCont)
            // Thread context elements are switched only for the undispatched start and are always
            // restored in finally, even if the block throws.
            val oldValue = updateThreadContext(newContext, null)
            try {
                coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                restoreThreadContext(newContext, oldValue)
            }
        } else {
            // slow path -- use new dispatcher
            val coroutine = DispatchedCoroutine(newContext, uCont)
            // Links to the parent job, so cancelling the caller also cancels the block.
            coroutine.initParentJob()
            block.startCoroutineCancellable(coroutine, coroutine)
            // Yields COROUTINE_SUSPENDED unless the dispatched block has already finished.
            coroutine.getResult()
        }
    }
}

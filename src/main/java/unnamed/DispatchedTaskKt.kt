/*
 * Rebuilds a Result from the task's taken state, failure when it holds an exception and success
 * otherwise, and resumes the delegate with it.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation

internal fun <T> DispatchedTask<T>.dispatchResume(delegate: Continuation<T>, undispatched: Boolean) {
    // slow-path - use delegate
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null)
        Result.failure(exception) else
        Result.success(getSuccessfulResult<T>(state))
    // The undispatched path requires a DispatchedContinuation delegate and resumes its inner
    // continuation directly; finally restores the thread context even if resuming throws.
    if (undispatched) {
        val dispatched = delegate as DispatchedContinuation<T>
        val context = dispatched.context
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal fun Int.isCancellableMode(): Boolean = this == 1 || this == 2

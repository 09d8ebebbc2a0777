/*
 * Wraps a Continuation for ContinuationDispatcher. resumeWithResult resumes it directly, while
 * dispatchResume goes through the intercepted continuation and resumeCancellableWith. Both paths
 * first turn the raw value into a Result with toResult. The wrapped continuation is also exposed
 * as the caller frame for coroutine stack traces.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField

open class ResumableContinuation<T> constructor(context: CoroutineContext,
                                                continuation: Continuation<T>) :
    ContinuationDispatcher<T>(context, true), CoroutineStackFrame {
    @JvmField
    val continuation: Continuation<T>

    init {
        this.continuation = continuation
    }

    override fun resumeWithResult(result: Any?) {
        continuation.resumeWith(toResult(result, continuation))
    }

    override fun dispatchResume(dropped: Any?) {
        resumeCancellableWith(continuation.intercepted(), toResult(dropped, continuation))
    }

    /**
     * The cast throws ClassCastException if the wrapped continuation is neither null nor a
     * CoroutineStackFrame.
     */
    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as CoroutineStackFrame?

    final override fun getStackTraceElement(): StackTraceElement? {
        return null
    }

    /**
     * Reports that a dispatch is needed on every check.
     */
    final override val isDispatchNeeded: Boolean
        get() = true
}

/*
 * Base for tasks that resume a Continuation when a dispatcher runs them. run takes the state from
 * takeState and switches to the continuation's thread context. It then resumes with the state's
 * exception, with a cancellation cause when a cancellable mode finds the job inactive, or with the
 * successful result. Subclasses supply delegate and takeState and may override the three result
 * hooks. Throwables from this machinery or from afterTask go to handleFatalException instead of
 * escaping run.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.JvmField

abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : Task() {
    /**
     * Called when this task was cancelled while it was being dispatched.
     */
    open fun cancelCompletedResult(state: Any?, cause: Throwable) {}

    /**
     * Returns the exceptional result or `null`.
     */
    open fun getExceptionalResult(state: Any?): Throwable? =
            (state as? CompletedExceptionally)?.cause

    /**
     * Called when this task is dispatched in a correct way.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <U> getSuccessfulResult(state: Any?): U = state as U

    public abstract val delegate: Continuation<T>

    public abstract fun takeState(): Any?

    public final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // The delegate must be a DispatchedContinuation; its countOrElement is what
            // updateThreadContext installs for the duration of the resume.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val state = takeState() // NOTE: Must take state in any case, even if cancelled
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            try {
                val exception = getExceptionalResult(state)
                // The job is looked up only when the state holds no exception and the mode is
                // cancellable, so an exceptional state is delivered as is, even if the job was
                // cancelled meanwhile.
                val job = if (exception == null && resumeMode.isCancellableMode()) context[Job] else null
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    // The subclass sees the dropped state before the continuation is resumed with
                    // the cancellation cause, so it can deal with a result that will never be
                    // delivered.
                    cancelCompletedResult(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null)
                        continuation.resumeWithException(exception)
                    else
                        continuation.resume(getSuccessfulResult(state))
                }
            } finally {
                // Runs in a finally so the previous thread context is restored even when resuming
                // throws; that throwable then reaches the outer catch.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask is wrapped in runCatching so its failure neither hides nor replaces
            // fatalException; both are handed on together.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * Machinery of [runCatching] to properly handle [fatalException] and [finallyException]
     */
    fun handleFatalException(
        fatalException: Throwable?,
        finallyException: Throwable?
    ) {
        // With neither throwable present nothing is reported. With both present, e.g. a resume
        // failure and an afterTask failure, the afterTask one is attached as suppressed to the
        // resume one, and only that is reported.
        if (fatalException === null && finallyException === null) return
        if (fatalException !== null && finallyException !== null) {
            fatalException.addSuppressed(finallyException)
        }
        val cause = fatalException ?: finallyException!!
        val reason = "Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        // The failure is wrapped in CoroutinesInternalError and passed to handleCoroutineException
        // with the delegate's context rather than rethrown from run.
        handleCoroutineException(this.delegate.context, CoroutinesInternalError(reason, cause))
    }
}

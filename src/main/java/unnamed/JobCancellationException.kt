/*
 * A cancellation exception tied to a Job that skips stack capture and compares by message, job and
 * cause.
 */
package unnamed

import java.util.concurrent.CancellationException

class JobCancellationException(
    message: String, 
    cause: Throwable?, 
    @JvmField val job: Job
) : CancellationException(message) {

    /**
     * CancellationException takes only a message, so a non-null cause is attached here, and
     * initCause may run only once.
     */
    init {
        if (cause != null) {
            initCause(cause)
        }
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
            other is JobCancellationException &&
            other.message == message &&
            other.job == job &&
            other.cause == cause

    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun hashCode(): Int = ((message!!.hashCode() * 31) + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String = super.toString() + "; job=" + job
}

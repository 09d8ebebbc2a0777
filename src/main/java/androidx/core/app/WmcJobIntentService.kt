package androidx.core.app

import unnamed.UiLog

private const val TAG = "WmcJobIntentService"

internal abstract class WmcJobIntentService : JobIntentService() {
    /**
     * Returns null instead of failing when the queue throws a [SecurityException].
     */
    override fun dequeueWork(): GenericWorkItem? {
        return try {
            // A SecurityException from the queue is logged and yields null, which the base class
            // takes as no more work.
            super.dequeueWork()
        } catch (e: SecurityException) {
            UiLog.error(TAG, "dequeueWork", "Security error while removing work from queue")
            null
        }
    }
}

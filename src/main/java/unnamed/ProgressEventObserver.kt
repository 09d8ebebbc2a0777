/*
 * Function object that passes each VerifyResult it receives to owner.setValue.
 */
package unnamed

import unnamed.NotificationVerifier.VerifyResult

class ProgressEventObserver(private val owner: DeferredValue<VerifyResult>) : (VerifyResult) -> Unit {
    override fun invoke(event: VerifyResult) {
        owner.setValue(event)
    }
}

/*
 * Listens for validation changes on a URI context. On a valid notification it launches
 * UnsubscribeAction with the shared subscription ref, the called flag and the block. Invalid
 * notifications do nothing.
 */
package unnamed

import com.dortatra.wcl.EventSubscription

import com.dortatra.wcl.api.COMLibURICtx
import kotlin.jvm.internal.Ref

class ContextValidationCallback(val subscription: Ref.ObjectRef<EventSubscription?>, val wasBlockCalled: Ref.BooleanRef, val uriDependentBlock: () -> Unit) : COMLibURICtx.ContextValidationChangeEventCallback {
    override fun onCtxValidationChanged(isValid: Boolean) {
        if (isValid) {
            // The Ref objects are passed as they are, so UnsubscribeAction and this callback's
            // creator read and write the same subscription and flag.
            launchTask("ControlUtils.subscribeContextValidationChangeEvent", task = UnsubscribeAction(subscription, wasBlockCalled, uriDependentBlock))
        }
    }
}

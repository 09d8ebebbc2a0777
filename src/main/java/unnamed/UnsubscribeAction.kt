/*
 * Unsubscribes the event subscription held in the shared reference, if one is set, then passes the
 * cancelled flag and the completion callback to runOnce.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import kotlin.jvm.internal.Ref

class UnsubscribeAction(@JvmField val subscription: Ref.ObjectRef<EventSubscription?>, @JvmField val cancelled: Ref.BooleanRef,
						@JvmField val onDone: () -> Unit) : () -> Unit {
	override fun invoke() {
		if (subscription.element != null) {
			COMLibApp.comLibInstance().uri().unsubscribe(subscription.element)
		}
		runOnce(cancelled, onDone)
	}
}

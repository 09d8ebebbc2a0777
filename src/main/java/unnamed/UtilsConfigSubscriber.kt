/*
 * When invoked, subscribes a listener built on PhoneHelperHolder to the SIM manager's
 * utils-config-changed events.
 */
package unnamed

import com.dortatra.wcl.COMLibApp

object UtilsConfigSubscriber : () -> Unit {

    override fun invoke() {
        COMLibApp.comLibInstance().apis().simManager().subscribeUtilsConfigChangedEvent(UtilsConfigChangedListener(PhoneHelperHolder))
    }
}

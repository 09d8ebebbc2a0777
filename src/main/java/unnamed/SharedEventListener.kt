/*
 * One class implements four callback interfaces, and the companion creates shared instances for
 * kinds 1 to 4. The kind changes only what isAvailable does; the other callbacks act the same for
 * every instance.
 */
package unnamed

import com.dortatra.wcl.Location
import com.dortatra.wcl.api.ConversationAPI
import sg.caltevia.tpg4gvoice.location.LocationManager

class SharedEventListener(val kind: Int) :
    ConversationAPI.EventLocationStateChangedCallback,
    FailureListener,
    CheckableAction,
    ActionDispatcher {
    override fun dispatch() {
        // Calls replacePreference on the user preferences instance obtained with false, passing
        // mms_auto_accept_millis in both key positions and a null value.
        PreferenceUtils.replacePreference(
            PreferencesManager.getUserInstance(false),
            "mms_auto_accept_millis",
            "mms_auto_accept_millis",
            null
        )
    }

    override fun isAvailable(): Boolean =
        when (kind) {
            2 -> {
                UsageTracker.track(1)
                false
            }
            else -> false
        }

    override fun onEventLocationStateChanged(state: Int, location: Location) {
        UiLog.debug(
            "LocationManager",
            "subscribeNotifications.subscribeLocationStateChangedEvent",
            ToStringUtils.describeWitLocation(location)
        )
        // The task name combines the LocationManager tag with the location id, and
        // RunnableDispatcher2 carries the location onto the queue.
        LocationManager.runOnTaskQueue(
            "LocationManager" + ("onEventLocationStateChanged." + location.id),
            RunnableDispatcher2(location)
        )
    }

    override fun onFailure(exception: Exception) {
        UiLog.warn(
            "SmsOtpManager",
            "subscribeSmsOtpEvent.addOnFailureListener",
            "Failed to start SMS user consent!"
        )
    }

    companion object {
        @JvmField
        val AUTO_ACCEPT_MMS = SharedEventListener(1)

        @JvmField
        val TELEMETRY_KIND = SharedEventListener(2)

        @JvmField
        val THIRD_KIND = SharedEventListener(3)

        @JvmField
        val FOURTH_KIND = SharedEventListener(4)
    }
}

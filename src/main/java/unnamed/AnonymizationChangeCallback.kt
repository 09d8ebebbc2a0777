package unnamed

import com.dortatra.wcl.URI

/**
 * Continues a switch of the chatbot at uri to private mode (ChatbotsManagerImpl.setAnonymizationMode)
 * once its unsubscription is through: registered for the chatbot's subscribe state, it waits for
 * the unsubscribed state and then starts the mode change. When the chatbot is reported subscribed
 * instead, the switch is dropped and listeners are told the mode it had before (previousMode).
 */
class AnonymizationChangeCallback(
    val manager: ChatbotsManagerImpl,
    val uri: URI,
    val userInitiated: Boolean,
    val previousMode: Int
) : FlagListener {

    /** The subscribe state of serviceId: 0 subscribed, 1 subscribing, 2 unsubscribed, 3 unsubscribing. */
    override fun onCountChanged(key: String, count: Int) {
        when (count) {
            // Unsubscribed: private mode can be requested now.
            2 -> {
                manager.removeSubscribeStateListener(this)
                manager.startAnonymizationModeChange(uri, 1, userInitiated)
            }
            // Still subscribed: the stop message failed, the mode stays as it was.
            0 -> {
                manager.removeSubscribeStateListener(this)
                manager.anonymizationChangeServiceIds.remove(key)
                manager.notifyAnonymizationChanged(key, previousMode, false, userInitiated)
            }
        }
    }

    /** Repeats state 0 of onCountChanged for unreliable events; onCountChanged handles it. */
    override fun onFlagChanged(key: String, value: Boolean) {}

    /** Repeats state 2 of onCountChanged for unreliable events; onCountChanged handles it. */
    override fun onStateChanged(key: String, state: Boolean) {}
}

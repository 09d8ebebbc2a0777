/*
 * Handles the speaker action by passing it to InCallApi's call handler. The action is supported
 * only on API 23 and above, and only for state flags 2 and 4. The speaker state is read from that
 * handler, and changes are sent to it with a callback that wraps the listener.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build

class LoudSpeakerCsImpl : ActionHandler {

    override fun supportsAction(@CallBase.StateFlag state: Int): Boolean {
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            // Loudspeaker is only supported on API level 23 and above
            return false
        }

        return when (state) {
            // Every other state flag is unsupported, even on API 23 and above.
            2, 4 -> true
            else -> false
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun isEnabled(): Boolean {
            val controller = InCallApi.callHandler
            // When there is no call handler, the speaker is reported as off.
            val isOn = controller?.isSpeakerOn() ?: false

            LogHelper.log("speakerOn=", isOn, "LoudSpeakerCSImpl", "isLoudSpeakerOn")
            return isOn
        }

    @TargetApi(Build.VERSION_CODES.M)
    override fun setState(value: Boolean, listener: SpeakerStateListener) {
        LogHelper.log("value=", value, "LoudSpeakerCSImpl", "setLoudSpeakerOn")

        val callback = CallbackRouter2(listener)
        LogHelper.log("speakerOn=", value, "InCallAPI", "setSpeakerOn")
        val controller = InCallApi.callHandler
        // A missing handler and a false return both count as not handled. In either case the
        // callback is stored in InCallApi.callbackRouter, replacing any earlier one.
        val handled = controller?.setSpeakerOn(value, callback) ?: false
        if (!handled) {
            // Remember the callback when no controller took it
            InCallApi.callbackRouter = callback
        }
    }
}

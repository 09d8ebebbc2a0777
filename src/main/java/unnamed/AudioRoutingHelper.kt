package unnamed

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.WmcApplication

/**
 * Audio routing of a call through the Android AudioManager.
 */
object AudioRoutingHelper {

    private const val TAG = "AudioRoutingHelper"

    /**
     * True when the call's audio can be routed to the loudspeaker: the device has a built-in
     * speaker output.
     */
    @JvmStatic
    fun isAudioRouteSpeakerSupported(uri: URI): Boolean {
        val audioManager = WmcApplication.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager == null) {
            UiLog.warn(TAG, "isAudioRouteSpeakerSupported", "no AudioManager for uri=$uri")
            return false
        }
        val supported = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .any { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
        UiLog.debug(TAG, "isAudioRouteSpeakerSupported", "uri=$uri supported=$supported")
        return supported
    }
}

package unnamed

import android.content.Context
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager

/**
 * Records the IP voice and video calls the user starts from the ongoing call's enrich-call
 * options, as analytics events (the start itself is reported by CallsManagerImpl).
 */
object CallEventTracker {

    private const val TAG = "CallEventTracker"

    @JvmStatic
    fun trackVoiceCall(context: Context?, uri: URI) {
        track("voice", uri)
    }

    @JvmStatic
    fun trackVideoCall(context: Context?, uri: URI) {
        track("video", uri)
    }

    private fun track(type: String, uri: URI) {
        UiLog.debug(TAG, "track", "type=$type uri=$uri")
        AnalyticsManager.getInstance().report(
            AnalyticsEvents.createEvent("ux-calls-call-option-selected").addPayload("type", type)
        )
    }
}

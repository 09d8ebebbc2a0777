package unnamed

import com.dortatra.wcl.Call
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager

/**
 * The call details screen's IP calls (ClickDispatcher kind 8, voice and video): a call started again
 * from a call-log entry is recorded as an analytics event, before any permission prompt.
 */
object CallUriUtil {

    private const val TAG = "CallUriUtil"

    @JvmStatic
    fun onCallActionStarted(call: Call) {
        UiLog.debug(TAG, "onCallActionStarted", "peer=${call.getPeer()} tech=${call.getTech()}")
        AnalyticsManager.getInstance().report(
            AnalyticsEvents.createEvent("ux-calls-call-log-call-started").addPayload("tech", call.getTech().toString())
        )
    }
}

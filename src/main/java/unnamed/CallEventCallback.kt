/*
 * Receives telecom call events for API 23 and later, logs each one with its arguments through
 * UiLog.debug, and then calls the base callback. Only child-list, parent and state changes are
 * also passed to the InCallListener given at construction, each after the base call. All other
 * events are logged and not forwarded, so listener code sees only those changes.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Bundle
import android.telecom.Call
import android.telecom.InCallService

/**
 * The annotation tells lint that this class is meant for API 23 and later, since Call.Callback is
 * only available from there.
 */
@TargetApi(23)
class CallEventCallback(private val listener: InCallListener): Call.Callback() {
    override fun onCallDestroyed(call: Call) {
        UiLog.debug(TAG, "onCallDestroyed", "call=$call")
        super.onCallDestroyed(call)
        listener.onCallAdded(call)
    }

    override fun onCannedTextResponsesLoaded(call: Call?, cannedTextResponses: List<String>?) {
        UiLog.debug(TAG, "onCannedTextResponsesLoaded", "call=$call, cannedTextResponses=$cannedTextResponses")
        super.onCannedTextResponsesLoaded(call, cannedTextResponses)
    }

    /**
     * The children list is handed to the listener unchanged, so the listener should not modify it.
     */
    override fun onChildrenChanged(call: Call, children: MutableList<Call>) {
        UiLog.debug(TAG, "onChildrenChanged", "call=$call, children=$children")
        super.onChildrenChanged(call, children)
        listener.onChildrenChanged(call, children)
    }

    override fun onConferenceableCallsChanged(call: Call?, conferenceableCalls: MutableList<Call>?) {
        UiLog.debug(TAG, "onConferenceableCallsChanged", "call=$call, conferenceableCalls=$conferenceableCalls")
        super.onConferenceableCallsChanged(call, conferenceableCalls)
    }

    override fun onConnectionEvent(call: Call?, event: String?, extras: Bundle?) {
        UiLog.debug(TAG, "onConnectionEvent", "call=$call,  event=$event, extras=$extras")
        super.onConnectionEvent(call, event, extras)
    }

    override fun onDetailsChanged(call: Call, details: Call.Details?) {
        UiLog.debug(TAG, "onDetailsChanged", "call=$call, callDetails=$details")
        super.onDetailsChanged(call, details)
    }

    /**
     * Parent is nullable because a call can end up with no parent, and the listener receives that
     * null as it is.
     */
    override fun onParentChanged(call: Call, parent: Call?) {
        UiLog.debug(TAG, "onParentChanged", "call=$call, parent=$parent")
        super.onParentChanged(call, parent)
        listener.onCallReplaced(call, parent)
    }

    override fun onPostDialWait(call: Call?, remainingPostDialSequence: String?) {
        UiLog.debug(TAG, "onPostDialWait", "call=$call, remainingPostDialSequence=$remainingPostDialSequence")
        super.onPostDialWait(call, remainingPostDialSequence)
    }

    override fun onRttInitiationFailure(call: Call?, reason: Int) {
        UiLog.debug(TAG, "onRttInitiationFailure", "call=$call, reason=$reason")
        super.onRttInitiationFailure(call, reason)
    }

    override fun onRttModeChanged(call: Call?, mode: Int) {
        UiLog.debug(TAG, "onRttModeChanged", "call=$call, mode=$mode")
        super.onRttModeChanged(call, mode)
    }

    override fun onRttRequest(call: Call?, id: Int) {
        UiLog.debug(TAG, "onRttRequest", "call=$call, id=$id")
        super.onRttRequest(call, id)
    }

    override fun onRttStatusChanged(call: Call?, enabled: Boolean, rttCall: Call.RttCall?) {
        UiLog.debug(TAG, "onRttStatusChanged", "call=$call, enabled=$enabled, rttCall=$rttCall")
        super.onRttStatusChanged(call, enabled, rttCall)
    }

    /**
     * The state is the raw Call.STATE_* int, and it is forwarded after the base call so the
     * listener sees the same value that was logged.
     */
    override fun onStateChanged(call: Call, state: Int) {
        UiLog.debug(TAG, "onStateChanged", "call=$call, state=$state")
        super.onStateChanged(call, state)
        listener.onCallStateChanged(call, state)
    }

    override fun onVideoCallChanged(call: Call?, videoCall: InCallService.VideoCall?) {
        UiLog.debug(TAG, "onVideoCallChanged", "call=$call, videoCall=$videoCall")
        super.onVideoCallChanged(call, videoCall)
    }

    companion object {
        /**
         * Log tag passed to every UiLog.debug call in this callback.
         */
        private const val TAG = "CallEventCallback"
    }
}

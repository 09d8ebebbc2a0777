/*
 * Decides whether a group chat invite notification may be shown. A chain of local checks each
 * returns wrapValue(false) early. If all of them pass, a per-peer mute lookup resolves a deferred
 * result to the opposite of the mute answer. Push is always reported as enabled, and the junk
 * controller serves as the handler.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo

class GcInviteVerifier(private val junkController: UriInfoAdapter) : NotificationVerifier<GroupChatInfoWrapper>() {
    private val enabled = true

    override fun isPushEnabled(): Boolean = enabled

    override fun getHandler(): MessageJunkChecker<in GroupChatInfoWrapper> = junkController

    override fun checkRemoteConditions(verifyParams: ConfigValue<GroupChatInfoWrapper>): Observable3<Boolean> {
        val groupChatInfo = verifyParams.value
        // Proceeds when the state is invited or a config is present. A non-invited chat with a
        // config still goes on.
        if (groupChatInfo.state != GroupChatInfo.GroupChatState.GC_STATE_INVITED && verifyParams.config == null) {
            UiLog.trace(TAG, "meetsShowingConditions", "Not GC invite")
            return wrapValue(false)
        }
        // Reject broadcast
        if (groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
            UiLog.trace(TAG, "meetsShowingConditions", "This is a broadcast.")
            return wrapValue(false)
        }
        if (ChatMuteManager.getInstance().hasGroupChatMute()) {
            UiLog.trace(TAG, "meetsShowingConditions", "GCs are muted")
            return wrapValue(false)
        }

        if (ChatUtils2.isCurrentChat(groupChatInfo.uri)) {
            UiLog.trace(TAG, "meetsShowingConditions", "User is currently in the chat")
            return wrapValue(false)
        }
        // Blocks the notification while the wizard is still required.
        if (OobeWizard.isWizardRequired()) {
            UiLog.trace(TAG, "meetsShowingConditions", "Global GC muted")
            return wrapValue(false)
        }

        //Also check if it is muted
        val result = DeferredValue<Boolean>()
        val muteCheck = NotificationUtils.shouldMuteNotificationForPeer(groupChatInfo.uri, false)
        // The result is set only inside this callback, when the mute check emits.
        muteCheck.subscribe { shouldMute ->
            if (shouldMute) {
                LogUtils.logUri("GC is muted: ", groupChatInfo.uri, TAG, "meetsShowingConditions.whenReady")
            }
            // For example, shouldMute true sets the result to false.
            result.setValue(!shouldMute)
        }
        // May be returned before any value is set, so callers must subscribe rather than read it
        // right away.
        return result
    }

    companion object {
        private const val TAG = "GcInviteNotificationsVerifier"
    }
}

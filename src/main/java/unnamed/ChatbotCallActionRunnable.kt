package unnamed

import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Starts the voice call of a chatbot's call action (ChatbotMessageHelper.triggerChatbotAction,
 * posted to the UI thread once VoIP was found available). Kind 0, the only one built, is the voice
 * call: over VoIP (tech 1) when useVoip is set, else circuit-switched (tech 2), as
 * MmsDialogResultHandler starts them. A call that cannot start shows the same snackbar as the chat's
 * phone number links.
 */
class ChatbotCallActionRunnable(
    private val uri: URI,
    private val fragment: BaseChatFragment,
    private val callAction: StoredMessageDetails,
    private val useVoip: Boolean,
    private val kind: Int
) : Runnable {

    override fun run() {
        val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
        require(!(CollectionUtils2.isEmptyCollection(peers) || type == null)) {
            "invalid params mPeers=" + peers + " callType=" + type
        }
        val params = StartCallParams()
        params.peers = peers
        params.tech = if (useVoip) 1 else 2
        params.callType = type
        params.subject = null
        params.useEnrichCall = false
        params.showWarningDialogs = true
        params.callerId = "chat-thread"
        params.useActionCall = false
        params.phoneAccountId = ""
        params.lineIdentity = null
        UiLog.debug("ChatbotChatMessageHelper", "startVoiceCallAction",
            "kind=$kind, uri=$uri, useVoip=$useVoip, action=${callAction.code}")
        if (UiHelper.startCallAndHandle(fragment, params) != 0) {
            UiLog.warn("ChatbotChatMessageHelper", "startVoiceCallAction", "Call cannot start.")
            AppUtils.showSnackbar(fragment.activity, 2131886111, 0)
        }
    }
}

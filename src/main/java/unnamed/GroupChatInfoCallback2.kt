/*
 * Handles the answer to a group chat info lookup for seven different callers in one listener
 * class. Each public constructor fixes a numeric kind together with the types of target and
 * argument. onGroupChatInfo branches on that kind and casts both values back. Depending on the
 * kind, it leaves or rejects a group chat, looks up call-a-bot chatbots, reports participants,
 * posts UI work, or builds and posts notifications. A null wrapper means no group chat info was
 * found, and each branch handles that case in its own way.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity

/**
 * The primary constructor is private, so kind is only ever 0 to 6 and always matches its target
 * and argument types. The unchecked casts in onGroupChatInfo depend on this pairing.
 */
class GroupChatInfoCallback2 private constructor(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : GroupChatInfoListener {

    /**
     * The target is nullable only for kind 0, which is why the leave branch calls onLeaveGroupChat
     * with a safe call and may notify nobody.
     */
    constructor(target: HistoryCleanupCallback?, argument: URI) : this(0, target, argument)
    constructor(target: PeerResultCallback<List<Chatbot>>, argument: ChatPeerProvider) : this(1, target, argument)
    constructor(target: ChatHistorySource, argument: PeerResultCallback<ChatParticipants>) : this(2, target, argument)
    constructor(target: ChatListBaseFragment, argument: URI) : this(3, target, argument)
    constructor(target: FileTransferInfo, argument: ChatNotification) : this(4, target, argument)
    constructor(target: GroupChatMessage, argument: String) : this(5, target, argument)
    constructor(target: ShareWithActionActivity, argument: CharSequence) : this(6, target, argument)

    override fun onGroupChatInfo(groupChatInfoWrapper: GroupChatInfoWrapper?) {
        if (kind != 0) { // kind 0 (leaving the group chat) is handled at the end
            if (kind == 1) {
                val peerResultCallback = target as PeerResultCallback<List<Chatbot>>
                val chatPeerProvider = argument as ChatPeerProvider
                // A missing group still yields an empty list, so the caller always gets exactly
                // one result on this path.
                if (groupChatInfoWrapper == null) {
                    peerResultCallback.onResult(emptyList<Chatbot>())
                    return
                }
                // When the group supports CALL_A_BOT, the result comes later through
                // ChatbotSearchCallback instead of here. Every other path answers at once with an
                // empty list.
                if (CapabilityUtils.hasCapability(
                        groupChatInfoWrapper.supportedFeatures,
                        Capability.CALL_A_BOT)) {
                    (ChatbotsManager.getInstance() as ChatbotsManagerImpl)
                        .chatbotsRepository
                        .searchCallABot(ChatbotSearchCallback(chatPeerProvider, peerResultCallback))
                    return
                }
                peerResultCallback.onResult(emptyList<Chatbot>())
                return
            }
            if (kind == 2) {
                val chatHistorySource = target as ChatHistorySource
                val peerResultCallback2 = argument as PeerResultCallback<ChatParticipants>
                if (groupChatInfoWrapper == null) {
                    UiLog.debug(
                        "ParticipantsRepository",
                        "onGroupChatInfoLoaded",
                        "No participants available")
                    // Without group info, the caller falls back to the chat already held by the
                    // history source rather than an empty participant set.
                    peerResultCallback2.onResult(chatHistorySource.chat)
                    return
                }
                val chatParticipants = ChatUtils2.getNamedParticipantUris(groupChatInfoWrapper)
                UiLog.debug(
                    "ParticipantsRepository",
                    "onGroupChatInfoLoaded",
                    "fetched participants = $chatParticipants")
                // The result pairs the group URI with the named participant URIs taken from the
                // same wrapper.
                peerResultCallback2.onResult(
                    ChatParticipants(groupChatInfoWrapper.uri, chatParticipants))
                return
            }
            if (kind == 3) {
                val chatListBaseFragment = target as ChatListBaseFragment
                val uri = argument as URI
                @Suppress("unused")
                val unused = ChatListBaseFragment.INITIAL
                // The leave-group dialog is posted to the UI thread and receives the wrapper even
                // when it is null.
                chatListBaseFragment.runOnUiThread(
                    DispatchingRunnable(
                        chatListBaseFragment,
                        uri,
                        groupChatInfoWrapper))
                return
            }
            if (kind == 4) {
                val fileTransferInfo = target as FileTransferInfo
                @Suppress("unused")
                val manager = FileTransferManager.componentFileTransferManager
                val chatNotification = argument as ChatNotification
                // The content intent is set only when the wrapper exists, yet the notification is
                // still created below even without it. This branch passes 2 with the transfer id,
                // while kind 5 passes 1 with the message id.
                if (groupChatInfoWrapper != null) {
                    chatNotification.contentIntent =
                        NotificationUtils.createConversationIntent(
                            groupChatInfoWrapper,
                            2,
                            fileTransferInfo.getId())
                } else {
                    UiLog.error(
                        "FileTransferManager",
                        "createNotification.getGroupChatInfo",
                        "Invalid group chat info!")
                }
                // Creating the notification is unconditional, so a file transfer notification
                // appears even for a group that could not be resolved.
                val controller = NotificationHelper.getController()
                controller.createNotification(chatNotification)
                return
            }
            if (kind == 5) { // updateNotificationForGroupChat
                val groupChatMessage = target as GroupChatMessage
                val str2 = argument as String
                // Unlike kind 4, no notification is posted at all when the group info is missing.
                if (groupChatInfoWrapper == null) {
                    UiLog.error(
                        "ChatNotificationUtils",
                        "updateNotificationForGroupChat.getGroupChatInfo",
                        "Invalid group chat info!")
                    return
                }
                val uri2 = groupChatMessage.getGroupChatURI()
                val contentIntent = NotificationUtils.createConversationIntent(
                    groupChatInfoWrapper,
                    1,
                    groupChatMessage.getId())
                // The notification id comes from the hash of the group chat URI, not from the
                // message, and the sender URI is set separately below.
                val groupChatNotification = GroupChatNotification(
                    5,
                    NotificationUtils.getUriHash(uri2),
                    groupChatInfoWrapper,
                    groupChatMessage,
                    str2)
                groupChatNotification.setSmallIconID(
                    AttributeManager.INSTANCE.getResourceId(R.attr.captus_notification_icon))
                groupChatNotification.setUri(groupChatMessage.getFrom())
                groupChatNotification.contentIntent = contentIntent
                // Sound is forced to MUTE and the group flag is set before actions are added and
                // the notification is posted under the group URI.
                groupChatNotification.soundMode = ChatNotification.SoundMode.MUTE
                groupChatNotification.isGroupChat = true
                ChatNotificationUtils.addNotificationActions(groupChatNotification)
                ChatNotificationUtils.postNotification(uri2, groupChatNotification)
                return
            }
            // This fall-through covers every kind other than 0 to 5, and kind 6 is the only one a
            // constructor can produce. The text is cast as nullable and passed on unchanged.
            val shareWithActionActivity = target as ShareWithActionActivity
            val charSequence = argument as CharSequence?
            @Suppress("unused")
            val unused2 = ShareWithActionActivity.DEFAULT_STATE
            if (groupChatInfoWrapper == null) {
                UiLog.error(
                    shareWithActionActivity.tag,
                    "shareTextMessage.getGroupChatInfo",
                    "Invalid group chat info!")
                return
            }
            // The wrapper and shared text go to TaskRunnable3 on the activity's UI thread.
            shareWithActionActivity.runOnUiThread(
                TaskRunnable3(
                    shareWithActionActivity,
                    groupChatInfoWrapper,
                    charSequence))
            return
        }
        // Kind 0 leaves or rejects the group chat identified by uri3.
        val historyCleanupCallback = target as HistoryCleanupCallback?
        val uri3 = argument as URI
        if (groupChatInfoWrapper == null) {
            UiLog.warn(
                "ChatControllerUtils",
                "leaveGroupChat.getGroupChatInfo",
                "the selected group chat does not exist")
            // A missing group reports true to the callback, the same as the closed or non-RCS case
            // below.
            historyCleanupCallback?.onLeaveGroupChat(true)
            return
        }
        // Only an RCS group chat that is not closed reaches a network request. For example, a
        // closed RCS chat stops here.
        if (groupChatInfoWrapper.type != GroupChatInfo.GroupChatType.GC_TYPE_RCS ||
            groupChatInfoWrapper.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
            UiLog.warn(
                "ChatControllerUtils",
                "leaveGroupChat.getGroupChatInfo",
                "the selected group chat does not have leave option or already closed")
            historyCleanupCallback?.onLeaveGroupChat(true)
            return
        }
        // A pending invitation with auto-accept turned off is rejected, not left. With auto-accept
        // on, an INVITED chat takes the leave path instead.
        if (!ConfigurationCache.INSTANCE.isAutAcceptGroupChat() &&
            GroupChatInfo.GroupChatState.GC_STATE_INVITED == groupChatInfoWrapper.state) {
            COMLibApp.comLibInstance()
                .apis().groupChat().rejectGroupChat(ExportRequest2(historyCleanupCallback), uri3)
        } else {
            // The draft is cleared to an empty string before the leave request is sent.
            ChatUtils2.saveDraftText(uri3, "")
            COMLibApp.comLibInstance()
                .apis().groupChat().leaveGroupChat(
                    TaggedCallbackHandler(historyCleanupCallback),
                    uri3)
        }
    }
}

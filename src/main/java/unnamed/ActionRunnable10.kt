/*
 * Bundles a target object with an integer action code so that one Runnable class can carry many
 * unrelated deferred tasks for UI, backup, chat lists, calls and files. Each secondary constructor
 * takes one target type and pairs it with a fixed code from the companion object. The primary
 * constructor is private, so a code can only be set together with the target type its branch
 * expects. When the runnable runs, run() switches on the code, casts target back to that type, and
 * invokes the component's refresh, cleanup or reporting steps. Codes that no branch names fall
 * through to the group chat delivery info refresh.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.api.backup.BackupConfig
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

/**
 * Runnable that performs one of several posted actions on [target], selected by [type].
 */
internal class ActionRunnable10 private constructor(private val type: Int, private val target: Any?) : Runnable {

    override fun run() {
        when (type) {
            SETTINGS_NAB_DISABLED_ON_PRIMARY_DIALOG -> {
                val activity = target as TabNavActivity
                // The dialog is built and shown only while the activity is not finishing; a
                // finishing activity gets nothing.
                if (!activity.isFinishing) {
                    val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.SETTINGS_NAB_DISABLED_ON_PRIMARY")
                    dialog.setTitle(2131887511)
                    dialog.setMessage(2131887505)
                    val button = DialogAction.neutral()
                    button.setTitleRes(2131886950)
                    dialog.addAction(button)
                    // Marked not cancelable, so the single neutral action added above is the way
                    // the dialog is closed.
                    dialog.cancelable = false
                    unnamed.showDialog(activity, dialog.build())
                }
            }
            HANDLER_FT_INFO -> {
                val ftInfo = target as FileTransferInfo
                UiLog.debug("AdjustConversationEventsHelper", "processFileTransferStateForMmsEvents", "ftInfo uri=" + ftInfo.peer + ", origin=" + ftInfo.entryOrigin + ", isIncoming=" + ftInfo.isIncoming + ", state=" + ftInfo.state + ", fileType=" + ftInfo.fileType)
                // An event name is chosen only when all five conditions hold: incoming, in the
                // transferred state, entry origin other than 1, a special transfer, and a peer
                // that is not a group chat URI. Any other transfer gets the empty string.
                val eventName = if (ftInfo.isIncoming && ftInfo.state == FileTransferInfo.State.FT_STATE_TRANSFERRED && ftInfo.entryOrigin != 1 && ConversationEventsHelper.isSpecialTransfer(ftInfo) && !GroupChatUtils.isGroupChatURI(ftInfo.peer)) {
                    "EVENT_MESSAGES_MMS_RECEIVED_SINGLE_CONVERSATION"
                } else {
                    ""
                }
                UiLog.debug("AdjustManager", "handleFTInfo.Runnable", "" + ftInfo.id + " + event=" + eventName)
                // An empty name means no event applies to this transfer, so nothing is looked up
                // or reported.
                if ("" != eventName) {
                    val eventId = HashMap<String, String>()[eventName]
                    // A missing or blank id is only logged as unavailable; reportEvent runs only
                    // with a non-blank id.
                    if (eventId == null || eventId.isBlank()) {
                        UiLog.debug("AdjustManager", "internalReportEvent", "eventName=$eventName is not available")
                    } else {
                        UiLog.debug("AdjustManager", "internalReportEvent", "report eventName=$eventName with eventId=$eventId")
                        AdjustApiHolder.adjustApiInstance.reportEvent(eventId)
                    }
                }
            }
            CONNECTIVITY_STATE_MACHINE -> {
                val stateMachine = target as ConnectivityStateMachine
                // The in-timeout flag is cleared before processCurrentState runs, so that call
                // already sees it as false.
                stateMachine.setInTimeout(false)
                stateMachine.processCurrentState()
            }
            DRY_RUN_BACKUP -> {
                val backupConfig = target as BackupConfig
                // Starts a dry run of the backup with the given config and the default callback
                // type.
                BackupManager.getInstance().backupApi.backupDryRun(SimpleCallback.TYPE_DEFAULT, backupConfig)
            }
            REFRESH_CHAT_BACKUP_CONTENT -> {
                val chatBackupFragment = target as ChatBackupFragment
                // The content is refreshed first; the last-backup info and the enabled state of
                // the controls are updated after it.
                chatBackupFragment.refreshContent()
                chatBackupFragment.updateLastBackupInfo()
                chatBackupFragment.updateControlsEnabled()
            }
            VERIFY_NO_CONNECTION_DIALOG -> {
                val backupListFragment = target as BackupListFragment
                // The retry happens only if the no-connection dialog is still showing. If it was
                // already closed, this runnable does nothing.
                if (isDialogVisible(backupListFragment, "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION")) {
                    dismissDialogs(backupListFragment, "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION")
                    val backup = backupListFragment.currentBackup
                    // currentBackup must be a ServerBackup here, or the cast throws.
                    backupListFragment.downloadOrRestoreServerBackup(backup as ServerBackup, true)
                }
            }
            CALLBACK_MESSAGE_RESTORE -> {
                val restoreFragment = target as RestoreFragment
                restoreFragment.refreshContent()
                restoreFragment.updateButtonStates()
            }
            DELETE_LOCAL_BACKUP -> {
                val uri = target as Uri
                var unregisteredFromFileManager = false
                // The scheme is compared ignoring case, so both "file" and "FILE" URIs are first
                // looked up in the file manager by path.
                if ("file".equals(uri.scheme, true)) {
                    val fileManager = ChatbotProviderHolder.getInstance() as FileManagerImpl
                    val fileId = fileManager.findFileId(uri.path!!, true)

                    if (fileId != null) {
                        val unregistered: Boolean = ((ChatbotProviderHolder.getInstance()) as FileManagerImpl).unregisterFile(fileId)
                        UiLog.debug("BackupUtils", "processUnregisterFile", "$uri unregistered. fileId=$fileId | success=$unregistered")
                        // The flag is set once a file id is found, even if unregisterFile returns
                        // false. In that case the fallback delete below is skipped.
                        unregisteredFromFileManager = true
                    }
                }
                // Non-file URIs, and file URIs the file manager has no id for, are deleted through
                // UriHandlerRegistry using the app context.
                if (!unregisteredFromFileManager) {
                    val deleted: Boolean = UriHandlerRegistry.handleDelete(COMLibApp.getContext(), uri)
                    UiLog.debug("BackupUtils", "deleteLocalBackup.Runnable", "$uri removed. success=$deleted")
                }
            }
            REMOVE_VIDEO_CAPTURE_AVAILABILITY -> {
                // The target is only checked by the cast. The availability is set on the shared
                // core media config, not on the manager.
                target as CallsManagerImpl
                UiLog.debug("CallsManagerImpl", "setVideoCaptureAvailability.runnable", "Setting mode=0")
                COMLibApp.comLibCoreInstance().mediaConfig().setVideoCaptureAvailability(0)
            }
            CONF_REEVALUATE_PARTICIPANTS -> {
                val participantsFragment = target as ConferenceParticipantsFragment
                participantsFragment.bindParticipants()
            }
            FEATURE_FLAGS_MIGRATION -> {
                // As above, the migrator is only cast. Both FeatureFlags calls are static and run
                // in this order.
                target as FeatureFlagsMigrator
                FeatureFlags.shouldMigrateOtrParams()
                FeatureFlags.optInDefaultEncryption()
            }
            UPDATE_ONGOING_BUTTONS -> {
                val ongoingFragment = target as CallsIngoingControlFragment
                ongoingFragment.updateCallButtons()
            }
            CLICK_FAV_BUTTON -> {
                // The constructor accepts a nullable view, and a null target makes this branch do
                // nothing.
                val imageView = target as ImageView?
                imageView?.performClick()
            }
            CALLBACK_MESSAGE_SERVICE_MERGER -> {
                val serviceIdConverter = target as ChatbotsConverter
                (ControlManager.getInstance() as ControlManagerImpl).listeners.add(serviceIdConverter)
                ChatbotsConverter.registerListeners()
            }
            CHATBOT_CHAT_FRAGMENT -> {
                val chatbotChatFragment = target as ChatbotChatFragment
                chatbotChatFragment.updateChatbotViews()
            }
            RELEASE_SUBSCRIBE_BROADCAST -> {
                val chatbotHistory = target as ChatbotHistory
                chatbotHistory.unsubscribe()
            }
            RELEASE_SUBSCRIBE_REGISTER -> {
                val chatbotMessageView = target as BaseChatbotMessageBinder<*>
                COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(chatbotMessageView)
            }
            FILTERING_PROCESSOR -> {
                val chatMessage = target as ChatMessage
                UiLog.debug("ChatManager", "subscribeNotifications.subscribeEventMessageUpdated.runnable", "handleOnEventMessageUpdated. " + ToStringUtils.describeChatMessage(chatMessage))

                val processor = ChatManager.getChatMessageProcessor()
                // Only incoming messages reach the incoming handler. Outgoing ones skip straight
                // to the checks below.
                if (chatMessage.incoming) {
                    processor.incomingHandler.onMessageUpdated(chatMessage)
                }
                // An incoming message that is already displayed dismisses its notification, keyed
                // by the hash of its peer URI, and is not processed further. Every other message
                // goes to processChatMessage with a null second argument.
                val showed = if (chatMessage.incoming && chatMessage.displayed) {
                    NotificationHelper.getController().dismissNotification(5, NotificationUtils.getUriHash(chatMessage.peer), ChatMessageValidator(chatMessage))
                    true
                } else {
                    false
                }
                if (!showed) {
                    ChatManager.processChatMessage(chatMessage, null)
                }
            }
            SORT_FAVOURITES -> {
                val chatListManagerV2 = target as ChatListManagerImpl
                UiLog.debug("ChatListManagerImpl", "onCacheLoaded.runnable", "")
                // These two values are read before buildContactsStructures runs. They are compared
                // against the values read after it, inside the loop.
                val oldContactIds: Set<Long> = chatListManagerV2.contactIds
                val oldConversationMembers: Map<ConversationId, Set<Long>> = chatListManagerV2.conversationMembers
                chatListManagerV2.buildContactsStructures()

                val chatListManager = chatListManagerV2
                for (chatList in chatListManager.chatLists) {
                    if (chatList.active) {
                        val chatListMode = chatList.dataSource
                        // Only active chat lists whose data source sorts by "FAVOURITES" are
                        // reordered; all other lists are left as they are.
                        if (TextUtils.equals(chatListMode.sortOrder, "FAVOURITES")) {
                            UiLog.debug("ChatListManagerImpl", "onCacheLoaded.runnable", "chatList=" + chatListMode.name + " | processing onCacheLoaded event...")
                            val contactIds: Set<Long> = chatListManagerV2.contactIds
                            val conversationMembers: Map<ConversationId, Set<Long>> = chatListManagerV2.conversationMembers
                            val chatEntries = chatList.store

                            UiLog.debug("ChatListProcessor", "processContactsChanged", "processing favorites changes...")
                            val entries = ArrayList<ChatListEntryHolder>()
                            // The walk goes from the last index down, so removeAt(i) never shifts
                            // an index that has not been visited yet. For example, with five
                            // entries, removing index 3 leaves indices 0 to 2 untouched.
                            var i = chatEntries.entries.size - 1
                            while (i >= 0) {
                                val conversationId: ConversationId = UriConversationUtils.toConversationId(chatEntries.entries[i].uri)!!
                                val nabId = ChatListProcessor.getFirstEntryId(oldConversationMembers, conversationId)
                                val nabIdByName = ChatListProcessor.getFirstEntryId(conversationMembers, conversationId)
                                // An entry counts as a favourite when the first member id of its
                                // conversation is non-negative and in the contact id set. A
                                // negative id from getFirstEntryId means it is not a favourite.
                                val wasInFav = nabId >= 0 && oldContactIds.contains(nabId)
                                val isInFav = nabIdByName >= 0 && contactIds.contains(nabIdByName)
                                if (wasInFav != isInFav) {
                                    // Only entries whose favourite status flipped are taken out.
                                    // Each is held together with the index i it had before
                                    // removal.
                                    entries.add(ChatListEntryHolder(chatEntries.entries.removeAt(i), i))
                                }
                                --i
                            }

                            val entriesChanges = ArrayList<OptionalPair>(entries.size)
                            entries.forEach { item: ChatListEntryHolder ->
                                val oldPosition = chatEntries.entries.binarySearch(item.entry, chatEntries.entryComparator)
                                if (oldPosition >= 0) {
                                    // A hit means an equal entry is still in the list. That case
                                    // is only logged, and the removed entry is not put back.
                                    UiLog.error("ChatListProcessor", "processContactsChanged", "found entry in the list when not expected. entry:" + ToStringUtils.describeHistoryChatListEntry(item.entry) + " | found entry at position " + oldPosition + ": " + ToStringUtils.describeHistoryChatListEntry(chatEntries.entries[oldPosition]))
                                } else {
                                    // A miss returns -(insertion point + 1). For example, -4 gives
                                    // newPosition 3, and the entry is reinserted there so the list
                                    // stays sorted.
                                    val newPosition = -(oldPosition + 1)
                                    chatEntries.entries.add(newPosition, item.entry)
                                    // The holder's unreadCount here is the old index i it was
                                    // built with. A change is recorded only if the entry actually
                                    // moved, as an old and new holder pair.
                                    if (newPosition != item.unreadCount) {
                                        val chatListEntryHolder = ChatListEntryHolder(item.entry, newPosition)
                                        entriesChanges.add(OptionalPair(item, chatListEntryHolder))
                                    }
                                }
                            }

                            // No event is sent when every flipped entry landed back at its old
                            // index or was skipped.
                            if (!entriesChanges.isEmpty()) {
                                chatListManagerV2.sendEntriesChangedEvent(chatList, entriesChanges)
                            }
                        }
                    }
                }
                UiLog.debug("ChatListManagerImpl", "onCacheLoaded.runnable", "Favorites changes finished.")
            }
            LIST_PROVIDER_CONTACTS -> {
                val chatListController = target as ContactsChatListController
                // This is a one-shot step. initialized is reset before onProgress, so a second run
                // does nothing until initialized is set again. A null view also makes it do
                // nothing.
                if (chatListController.initialized && chatListController.view != null) {
                    chatListController.initialized = false
                    val listener = CallbackDispatcher2(chatListController)
                    val data = chatListController.view
                    data.handler.onProgress(data, -1, 0, listener)
                }
            }
            LIST_PROVIDER_FILTER -> {
                val controller = target as FilterChatListController
                // All references the controller holds are dropped, it is marked uninitialized, and
                // its pending loads are cleared, so it keeps no source, listener or entries
                // afterwards.
                controller.source = null
                controller.listener = null
                controller.entries = null
                controller.filteredEntries = null
                controller.filteredIds = null
                controller.initialized = false
                controller.pendingLoads.clear()
            }
            REFRESH_UNREAD -> {
                val counterManager = target as UnreadCounterManagerImpl
                // The state the refresh is made for: the history's count of unread entries.
                counterManager.unreadState = COMLibApp.comLibCoreInstance().apis().history().getUnreadCount()
                // A refresh is requested only when shouldRefresh allows it, and only after
                // unreadState has been replaced.
                if (counterManager.shouldRefresh()) {
                    counterManager.refreshUnread(true, false)
                }
            }
            UNREG_FILE_BY_PATH -> {
                val objector = target as FolderLoader.Listener
                objector.onReloadRequested()
            }
            UNREG_FILE_BY_ID -> {
                // Here target is the id of the file to unregister; its path is looked up first.
                val fileManager = (ChatbotProviderHolder.getInstance()) as FileManagerImpl
                val filePath = fileManager.getFile(target as String)?.path
                // A file id that resolves to no file, or to a file without a path, leaves
                // everything unchanged.
                if (filePath != null) {
                    fileManager.unregisterFileFromPath(filePath)
                }
            }
            VALIDATE_CONF_CALL -> {
                val chatFragment = target as ConferenceCallFragment
                chatFragment.finishActivityIfAttached()
            }
            DISABLE_VIDEO_TX -> {
                val fragment = target as CallsOngoingControlFragment
                // The video button follows the call once video transmission is off.
                fragment.updateVideoButton(CallUtils.getCurrentCall())
            }
            DELAYED_METRICS_UPDATE -> {
                ChatListBaseFragment.refreshMetrics(target as ChatListBaseFragment)
            }
            RELOAD_CHAT_LIST -> {
                val notificationCenter = target as ChatListFragment
                // The same filter mode goes into the new loader params and is also stored through
                // ChatUtils2. The list is refreshed only after the new source is attached.
                val filterMode = notificationCenter.junkContentState
                val junkMode = notificationCenter.isUnknownSenderFilterEnabled()
                notificationCenter.chatListLoader.attachSource(ChatListControllerParams(filterMode, false, junkMode, 1))
                ChatUtils2.setChatListFilterMode(filterMode)
                notificationCenter.refreshList(true)
            }
            else -> {
                // This branch runs for GC_NOTIFY_DATA_CHANGED and for any code not listed above.
                // It is skipped entirely while the fragment has no adapter.
                val groupChatDeliveryInfoFragment = target as GroupChatDeliveryInfoFragment
                if (groupChatDeliveryInfoFragment.adapter != null) {
                    UiLog.debug(groupChatDeliveryInfoFragment.logTag, "onCacheLoaded.runOnUiThread", "")
                    groupChatDeliveryInfoFragment.adapter!!.safeNotifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Each constructor below fixes the action code for its parameter type. A new action needs a
     * code, a constructor and a branch in run() that casts to that same type.
     */
    constructor(fragment: CallsOngoingControlFragment) : this(DISABLE_VIDEO_TX, fragment)

    constructor(uri: Uri) : this(DELETE_LOCAL_BACKUP, uri)

    /**
     * The parameter is nullable, which matches the safe call in the CLICK_FAV_BUTTON branch.
     */
    constructor(imageView: ImageView?) : this(CLICK_FAV_BUTTON, imageView)

    constructor(chatBackupFragment: ChatBackupFragment) : this(REFRESH_CHAT_BACKUP_CONTENT, chatBackupFragment)

    constructor(chatbotChatFragment: ChatbotChatFragment) : this(CHATBOT_CHAT_FRAGMENT, chatbotChatFragment)

    constructor(chatMessage: ChatMessage) : this(FILTERING_PROCESSOR, chatMessage)

    constructor(ftInfo: FileTransferInfo) : this(HANDLER_FT_INFO, ftInfo)

    constructor(backupConfig: BackupConfig) : this(DRY_RUN_BACKUP, backupConfig)

    constructor(callsManager: CallsManagerImpl) : this(REMOVE_VIDEO_CAPTURE_AVAILABILITY, callsManager)

    constructor(stateMachine: ConnectivityStateMachine) : this(CONNECTIVITY_STATE_MACHINE, stateMachine)

    constructor(restoreFragment: RestoreFragment) : this(CALLBACK_MESSAGE_RESTORE, restoreFragment)

    constructor(listener: FolderLoader.Listener) : this(UNREG_FILE_BY_PATH, listener)

    constructor(chatListController: ContactsChatListController) : this(LIST_PROVIDER_CONTACTS, chatListController)

    constructor(counterManager: UnreadCounterManagerImpl) : this(REFRESH_UNREAD, counterManager)

    constructor(chatbotMessageView: BaseChatbotMessageBinder<*>) : this(RELEASE_SUBSCRIBE_REGISTER, chatbotMessageView)

    constructor(chatListBaseFragment: ChatListBaseFragment) : this(DELAYED_METRICS_UPDATE, chatListBaseFragment)

    constructor(ongoingFragment: CallsIngoingControlFragment) : this(UPDATE_ONGOING_BUTTONS, ongoingFragment)

    constructor(chatListManagerV2: ChatListManagerImpl) : this(SORT_FAVOURITES, chatListManagerV2)

    constructor(backupListFragment: BackupListFragment) : this(VERIFY_NO_CONNECTION_DIALOG, backupListFragment)

    constructor(groupChatDeliveryInfoFragment: GroupChatDeliveryInfoFragment) : this(GC_NOTIFY_DATA_CHANGED, groupChatDeliveryInfoFragment)

    constructor(controller: FilterChatListController) : this(LIST_PROVIDER_FILTER, controller)

    constructor(activity: TabNavActivity) : this(SETTINGS_NAB_DISABLED_ON_PRIMARY_DIALOG, activity)

    constructor(chatListFragment: ChatListFragment) : this(RELOAD_CHAT_LIST, chatListFragment)

    constructor(migrator: FeatureFlagsMigrator) : this(FEATURE_FLAGS_MIGRATION, migrator)

    constructor(serviceIdConverter: ChatbotsConverter) : this(CALLBACK_MESSAGE_SERVICE_MERGER, serviceIdConverter)

    constructor(conferenceCallFragment: ConferenceCallFragment) : this(VALIDATE_CONF_CALL, conferenceCallFragment)

    constructor(participantsFragment: ConferenceParticipantsFragment) : this(CONF_REEVALUATE_PARTICIPANTS, participantsFragment)

    /**
     * These codes are private and are only compared in run(). Each value is distinct, and beyond
     * that their numbers carry no meaning.
     */
    companion object {
        private const val UPDATE_ONGOING_BUTTONS = 11
        private const val DELETE_LOCAL_BACKUP = 7
        private const val CLICK_FAV_BUTTON = 13
        private const val REFRESH_CHAT_BACKUP_CONTENT = 4
        private const val CHATBOT_CHAT_FRAGMENT = 15
        private const val FILTERING_PROCESSOR = 18
        private const val HANDLER_FT_INFO = 1
        private const val RELEASE_SUBSCRIBE_BROADCAST = 16
        private const val VERIFY_NO_CONNECTION_DIALOG = 5
        private const val DRY_RUN_BACKUP = 3
        private const val CALLBACK_MESSAGE_SERVICE_MERGER = 14
        private const val REMOVE_VIDEO_CAPTURE_AVAILABILITY = 8
        private const val DISABLE_VIDEO_TX = 26
        private const val CONF_REEVALUATE_PARTICIPANTS = 9
        private const val CALLBACK_MESSAGE_RESTORE = 6
        private const val SORT_FAVOURITES = 19
        private const val FEATURE_FLAGS_MIGRATION = 10
        private const val RELEASE_SUBSCRIBE_REGISTER = 17
        private const val LIST_PROVIDER_CONTACTS = 20
        private const val SETTINGS_NAB_DISABLED_ON_PRIMARY_DIALOG = 0
        private const val CONNECTIVITY_STATE_MACHINE = 2
        private const val GC_NOTIFY_DATA_CHANGED = 29
        private const val LIST_PROVIDER_FILTER = 21
        private const val REFRESH_UNREAD = 22
        private const val RELOAD_CHAT_LIST = 28
        private const val UNREG_FILE_BY_PATH = 23
        private const val UNREG_FILE_BY_ID = 24
        private const val DELAYED_METRICS_UPDATE = 27
        private const val VALIDATE_CONF_CALL = 25
    }
}

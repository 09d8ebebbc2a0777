/*
 * Receives the broadcasts fired by notification actions and dispatches each one by its action
 * string to call, file-transfer, chat, push and battery-optimization handling. While the shared
 * NotificationHelper.wrapper reports a restore in progress, only call, dismissed-notification and
 * push actions run at once; every other intent is queued in pendingIntents. On construction the
 * receiver registers itself as a restore observer, so onNotificationsRestored can schedule a
 * main-thread task holding this receiver. Call actions look up the current call through CallUtils
 * and act through CallsManager, refreshing the call notification with notifyCallState.
 * File-transfer actions either accept the file, open the chat with dialog flags, or retry the
 * entries of FileTransferManager's shared map under its lock.
 */
package sg.caltevia.tpg4gvoice.notifications

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import unnamed.LogUtils
import unnamed.BatteryOptimizationsUserNotifier
import unnamed.BlackListManagerImpl
import unnamed.CallBase
import unnamed.CallUtils
import unnamed.ChatFileTransferUtils
import unnamed.ChatNotificationListener
import unnamed.ChatNotification
import unnamed.CollectionUtils2
import unnamed.CompatUtils
import unnamed.DeferredReceive
import unnamed.FileTransferAcceptAction
import unnamed.GroupChatInfoCache
import unnamed.MmsUtils
import unnamed.NotificationActionListener
import unnamed.NotificationUtils
import unnamed.NotificationRestoreHandler
import unnamed.NotificationRestoreObserver
import unnamed.NotificationTypeCallback
import unnamed.PermissionUtils
import unnamed.Peer
import unnamed.PeerUtils
import unnamed.ConversationOpenLambda
import unnamed.resolveUri
import unnamed.PushConversationInfo
import unnamed.PushMarkAsReadAction
import unnamed.PushMessageId
import unnamed.PushMuteAction
import unnamed.PushNotificationInteractionHandler
import unnamed.PushQuickReplyAction
import unnamed.SharedHelperHolder
import unnamed.StartCallParams
import unnamed.SwitchRunnable2
import unnamed.ThreadManager
import unnamed.UiHelper
import unnamed.UiLog
import unnamed.WmcTask

/**
 * Handles notifications from notification drawer.
 */
class NotificationBroadcastReceiver : SafeBroadcastReceiver(), NotificationRestoreObserver {

    /**
     * Holds the context and intent of each broadcast that arrived while a restore was running and
     * whose action is not in the immediate list in handleIntent. Entries are only added in this
     * class. JvmField exposes the list as a plain field.
     */
    @JvmField
    var pendingIntents: MutableList<DeferredReceive> = ArrayList()

    /**
     * Registers this receiver for the restore-finished callback only when no restore is running
     * and it is not already in the list, so repeated checks never add it twice. A receiver built
     * while a restore is already running is not registered.
     */
    init {
        val restoreHandler: NotificationRestoreHandler = NotificationHelper.wrapper
        // The check and the add run under the list's own monitor, so they form one step for any
        // thread that locks the same list.
        synchronized(restoreHandler.controlObservers) {
            if (!restoreHandler.restoreRunning && !restoreHandler.controlObservers.contains(this)) {
                restoreHandler.controlObservers.add(this)
            }
        }
    }

    /**
     * Runs when the restore handler reports that its restore is done. It only builds and submits a
     * task, and returns before that task runs.
     */
    override fun onNotificationsRestored() {
        // The task name is TAG plus the method name, which is also how it appears in logs.
        val deferredAction = WmcTask.Builder(
            "$TAG.onNotificationsRestored"
        ).apply {
            // This forces the runnable onto the main thread, whatever thread delivers the
            // callback.
            onMainThread = true
            setRunnable(SwitchRunnable2(this@NotificationBroadcastReceiver))
        }.build()
        ThreadManager.execute(deferredAction)
    }

    /**
     * Entry point for every broadcast. It first drops intents with an empty action. During a
     * restore it queues every action outside the immediate list. It then runs the branch that
     * matches the action. An action that matches no branch is ignored without effect.
     */
    @SuppressLint("MissingPermission")
    override fun handleIntent(context: Context?, intent: Intent) {
        // The action may be null, and logAndCheckEmpty then stops handling.
        val action = intent.action
        // A true result from logAndCheckEmpty (an empty action) stops handling, so nothing below runs for that intent.
        if (LogUtils.logAndCheckEmpty("onReceive. action=", action, TAG, "onValidIntentReceived",
                action)) {
            return
        }
        // The gate is read once per intent. An intent that arrives after the restore ends goes
        // straight to dispatch.
        if (!NotificationHelper.wrapper.restoreRunning) {
            when (action) {
                "notification_voip_end_call",
                "notification_voip_answer_call",
                "notification_voip_answer_call_as_voice",
                "notification_voip_reject_call",
                "notification_voip_end_conference",
                "notification_voip_reject_conference",
                "notification_dismissed",
                "push_notification_click",
                "push_notification_mark_as_read",
                "push_notification_mute",
                "push_notification_quick_reply" -> {
                    // These actions are handled right away; the rest wait in the pending list
                    // until the restore is completed.
                }
                else -> {
                    UiLog.debug(TAG, "onValidIntentReceived",
                        "Restore is not completed, add to pending list")
                    // The context is stored as received, even when null. The return makes the
                    // queued intent do nothing now.
                    pendingIntents.add(DeferredReceive(context, intent))
                    return
                }
            }
        }
        // Each branch below reads its own extras. Missing int extras default to -1, and a -1 call
        // state makes notifyCallState skip its update.
        when (action) {
            "notification_voip_end_conference" -> {
                // Ending a conference refreshes the call notification first and then ends the call
                // by peer. A null peer stops at the guard inside doEndCall.
                val conferencePeer: Peer? = intent.getParcelableExtra<Peer>(
                    "notification_voip_conference_peer")
                notifyCallState(conferencePeer, intent.getIntExtra(
                    "notification_call_state", -1))
                doEndCall(conferencePeer)
            }
            "notification_voip_reject_conference" -> {
                // The conference id is passed as the call id to doRejectCall. It only acts if that
                // id equals the current call's id.
                val conferenceId: String? = intent.getStringExtra(
                    "notification_voip_conference_id")
                notifyCallState(intent.getParcelableExtra<Peer>(
                    "notification_voip_conference_peer"),
                    intent.getIntExtra("notification_call_state", -1))
                doRejectCall(conferenceId)
            }
            "notification_ft_accept" -> {
                // Defaults for a missing extra are an id of -1, a size of -1 and whitelisted true.
                // An intent without the whitelist flag therefore takes the direct-accept path
                // unless the size check says otherwise.
                val ftId: Int = intent.getIntExtra("notification_ft_id", -1)
                val size: Long = intent.getLongExtra("notification_ft_size", -1)
                val whitelisted: Boolean = intent.getBooleanExtra(
                    "notification_ft_is_whitelisted", true)
                UiLog.debug(TAG, "doAcceptFtAction", "acceptFileTransfer. ftID = $ftId")
                val ftAcceptUri: Any? = intent.getSerializableExtra("notification_ft_accept_uri")
                // The type check also rejects a null extra, so later code can use ftAcceptUri as a
                // URI.
                if (ftAcceptUri !is URI) {
                    UiLog.debug(TAG, "doAcceptFtAction",
                        "intent received did not contain URI notification_ft_accept_uri")
                    return
                }
                val isMms: Boolean = intent.getBooleanExtra("notification_ft_is_mms", false)
                val componentContext: Context = COMLibApp.getContext()
                // An MMS transfer that cannot be sent only dismisses the file notification, which
                // is keyed by the hash of the URI. Nothing is accepted.
                if (isMms && !MmsUtils.canSendMms(componentContext)) {
                    NotificationHelper.getController().dismissNotification(5,
                        NotificationUtils.getUriHash(ftAcceptUri))
                    return
                }
                // A true result sends the user to the chat with a size warning instead of
                // accepting the file.
                val overSizeLimit: Boolean = ChatFileTransferUtils.hasSpaceForOverSize(size)
                // A transfer that is not whitelisted, or is over the limit, needs user input.
                // Group chats first look up the group's info asynchronously, with
                // FileTransferAcceptAction carrying the id and both flags. One-to-one chats open
                // the chat activity directly. Any other transfer is accepted through doAcceptFt.
                if (!whitelisted || overSizeLimit) {
                    if (intent.getBooleanExtra("notification_is_group_chat", false)) {
                        GroupChatInfoCache.getInstance().getGroupChatInfo2(ftAcceptUri,
                            FileTransferAcceptAction(ftId, whitelisted, overSizeLimit))
                        return
                    }
                    doStartActivityForFt(ftId, ftAcceptUri, whitelisted, overSizeLimit,
                        componentContext)
                } else {
                    doAcceptFt(ftId, ftAcceptUri, size)
                }
            }
            "notification_ft_cancel" -> {
                // Cancelling clears every displayed transfer under the shared lock, then dismisses
                // the fixed error notification.
                synchronized(FileTransferManager.lockError) {
                    FileTransferManager.sDisplayedFileTransfers.clear()
                }
                NotificationHelper.getController().dismissNotification(27, 1922723883)
            }
            "notification_ft_retry" -> {
                NotificationHelper.getController().dismissNotification(27, 1922723883)
                // The notification is dismissed first. showErrorNotification at the end can then
                // post it again for any transfers that remain.
                synchronized(FileTransferManager.lockError) {
                    var i = 0
                    // The index advances only when an entry is kept, because removeAt shifts later
                    // entries down. For example, with three entries where entry 0 is accepted, i
                    // stays 0 and the former entry 1 is checked next.
                    while (i < FileTransferManager.sDisplayedFileTransfers.size()) {
                        val info: FileTransferInfo = FileTransferManager.sDisplayedFileTransfers.valueAt(i)
                        UiLog.debug("FileTransferManager", "retryPendingFTs",
                            "doRetryFtAction. fileTransferInfo = $info")
                        // An entry with id -1, or one whose size does not fit in free storage,
                        // stays in the map for a later retry.
                        if (info.id != -1 && ChatFileTransferUtils.hasStorageSpaceFor(info.fileSize)) {
                            COMLibApp.comLibInstance().apis().conversation().acceptFile(info.id, null)
                            FileTransferManager.sDisplayedFileTransfers.removeAt(i)
                        } else {
                            i++
                        }
                    }
                    // If any transfer is still waiting, the error notification is shown for the
                    // first remaining entry only.
                    if (FileTransferManager.sDisplayedFileTransfers.size() > 0) {
                        FileTransferManager.showErrorNotification(
                            FileTransferManager.sDisplayedFileTransfers.valueAt(0))
                    }
                }
            }
            "notification_start_call_continue" -> doStartCall(intent, true)
            "notification_start_call_dismiss" -> doStartCall(intent, false)
            "notification_dismiss_and_launch_activity" -> {
                // The nested activity intent is started only when a context exists and the extra
                // is present. The dismiss below runs in every case, with -1 for any missing id or
                // type.
                if (context != null &&
                    intent.hasExtra("notification_dismiss_extra_activity_intent")) {
                    context.startActivity(intent.getParcelableExtra<Intent?>(
                        "notification_dismiss_extra_activity_intent"))
                    CompatUtils.hideNotificationDrawer(context)
                }
                val notificationId: Int = intent.getIntExtra("notification_dismiss_id", -1)
                val notificationType: Int = intent.getIntExtra(
                    "notification_dismiss_id_status", -1)
                NotificationHelper.getController().dismissNotification(
                    notificationType, notificationId)
            }
            "notification_dismiss" -> {
                // This branch dismisses the notification that the two extras name, with -1 for any
                // missing value.
                val notificationId: Int = intent.getIntExtra("notification_dismiss_id", -1)
                val notificationType: Int = intent.getIntExtra(
                    "notification_dismiss_id_status", -1)
                NotificationHelper.getController().dismissNotification(
                    notificationType, notificationId)
            }
            "notification_voip_answer_call" -> {
                // The answer type is the only difference from the answer-as-voice branch.
                // doAnswerCall uses it to choose between the camera-and-audio and the audio-only
                // permission check.
                val callId: String? = intent.getStringExtra("notification_voip_call_id")
                val callType: CallDefinitions.AnswerCallType =
                    CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT
                val callState: Int = intent.getIntExtra("notification_call_state", -1)
                doAnswerCall(callId, callType, callState)
            }
            "notification_voip_answer_call_as_voice" -> {
                // Answering as voice makes doAnswerCall require only RECORD_AUDIO, even when the
                // ringing call is a video call type.
                val callId: String? = intent.getStringExtra("notification_voip_call_id")
                val callType: CallDefinitions.AnswerCallType =
                    CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE
                val callState: Int = intent.getIntExtra("notification_call_state", -1)
                doAnswerCall(callId, callType, callState)
            }
            "notification_voip_reject_call" -> {
                // The rejection itself relies only on the call id. The peer is used only for the
                // notification refresh.
                val callId: String? = intent.getStringExtra("notification_voip_call_id")
                val callerPeer: Peer? = intent.getParcelableExtra<Peer>(
                    "notification_voip_call_peer")
                // The call state notification is not refreshed on API 21.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                    notifyCallState(callerPeer, intent.getIntExtra(
                        "notification_call_state", -1))
                }
                doRejectCall(callId)
            }
            "notification_voip_end_call" -> {
                val callPeer: Peer? = intent.getParcelableExtra<Peer>(
                    "notification_voip_call_peer")
                notifyCallState(callPeer, intent.getIntExtra(
                    "notification_call_state", -1))
                doEndCall(callPeer)
            }
            "notification_voip_make_voice_call" -> {
                // This branch refreshes the call notification before it validates the extras. It
                // rejects both a null and an empty call id, while the video branch rejects only
                // null and does no refresh.
                val callId: String? = intent.getStringExtra("notification_voip_call_id")
                val callerPeer: Peer? = intent.getParcelableExtra<Peer>(
                    "notification_voip_call_peer")
                notifyCallState(callerPeer, intent.getIntExtra(
                    "notification_call_state", -1))
                if (callerPeer == null || TextUtils.isEmpty(callId)) {
                    UiLog.debug(TAG, "doVoipMakeVoiceCallAction", "Call URI is null")
                    return
                }
                val componentContext: Context = COMLibApp.getContext()
                CompatUtils.hideNotificationDrawer(componentContext)
                // The drawer is hidden and the notification is dismissed before the permission
                // check, so both happen whichever way the call is started.
                NotificationHelper.getController().dismissNotification(2, 0)
                // The set holds exactly the one caller peer, with tech 1 and the voice-only type.
                // The same params feed either the call-log intent or the direct start.
                val startCallParams = StartCallParams.Builder()
                    .peers(CollectionUtils2.singletonHashSet(callerPeer))
                    .tech(1)
                    .callType(CallDefinitions.CallType.CALLTYPE_VOICE_ONLY)
                    // Not from a chat: StartCallParams keeps no such flag, the caller id tells it.
                    .useEnrichCall(true)
                    .showWarningDialogs(true)
                    .startPoint("notification").build()
                // Without microphone permission no call is started. The call-log screen is opened
                // with the prepared params instead.
                if (!PermissionUtils.hasPermissions(
                        Manifest.permission.RECORD_AUDIO)) {
                    UiLog.debug(TAG, "doVoipMakeVoiceCallAction",
                        "Missing permissions. Opening call log.")
                    componentContext.startActivity(
                        SharedHelperHolder.getHelper().createCallLogIntent(componentContext,
                            startCallParams))
                } else {
                    UiHelper.startCallAndHandle(null, startCallParams)
                }
            }
            "notification_voip_make_video_call" -> {
                val callId: String? = intent.getStringExtra("notification_voip_call_id")
                val callerPeer: Peer? = intent.getParcelableExtra<Peer>(
                    "notification_voip_call_peer")
                if (callerPeer == null || callId == null) {
                    UiLog.debug(TAG, "doVoipMakeVideoCallAction", "Call URI is null")
                    return
                }
                val componentContext: Context = COMLibApp.getContext()
                CompatUtils.hideNotificationDrawer(componentContext)
                NotificationHelper.getController().dismissNotification(2, 0)
                val startCallParams = StartCallParams.Builder()
                    .peers(CollectionUtils2.singletonHashSet(callerPeer))
                    .tech(1)
                    .callType(CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY)
                    // Not from a chat: StartCallParams keeps no such flag, the caller id tells it.
                    .useEnrichCall(true)
                    .showWarningDialogs(true)
                    .startPoint("notification").build()
                // A video call needs both the microphone and the camera. If either is missing, the
                // call log opens instead.
                if (!PermissionUtils.hasPermissions(
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                    UiLog.debug(TAG, "doVoipMakeVideoCallAction",
                        "Missing permissions. Opening call log.")
                    componentContext.startActivity(
                        SharedHelperHolder.getHelper().createCallLogIntent(componentContext,
                            startCallParams))
                } else {
                    UiHelper.startCallAndHandle(null, startCallParams)
                }
            }
            "notification_cs_make_voice_call" -> {
                // The peer comes from a serializable URI rather than a parcelable Peer. This
                // branch checks no permissions before starting the call.
                val csCallUri: Any? = intent.getSerializableExtra("notification_cs_call_uri")
                if (csCallUri !is URI) {
                    UiLog.debug(TAG, "doCSMakeVoiceCallAction",
                        "intent received did not contain URI notification_cs_call_uri")
                    return
                }
                val componentContext: Context = COMLibApp.getContext()
                CompatUtils.hideNotificationDrawer(componentContext)
                NotificationHelper.getController().dismissNotification(16, 185821118)
                // Tech 2 and useEnrichCall(false) make these params differ from the two VoIP
                // branches above.
                val startCallParams = StartCallParams.Builder()
                    .peers(CollectionUtils2.singletonHashSet(PeerUtils.fromUri(csCallUri)))
                    .tech(2)
                    .callType(CallDefinitions.CallType.CALLTYPE_VOICE_ONLY)
                    .useEnrichCall(false)
                    .showWarningDialogs(true)
                    .startPoint("notification").build()
                // phoneAccountId is set after build(). resumeStartCall sets the same string.
                startCallParams.phoneAccountId =
                    "sg.caltevia.tpg4gvoiceREQUEST_PHONE_ACCOUNT_ON_CALL"
                UiHelper.startCallAndHandle(null, startCallParams)
            }
            "notification_quick_reply" -> {
                // The type check rejects both a missing extra and one of another type, and the
                // quick reply is then dropped.
                val quickReplyUri: Any? = intent.getSerializableExtra(
                    "notification_quick_reply_uri")
                if (quickReplyUri !is URI) {
                    UiLog.debug(TAG, "doQuickReplyAction",
                        "intent received did not contain URI notification_quick_reply_uri")
                    return
                }
                val entryType: Int = intent.getIntExtra(
                    "notification_quick_reply_entry_type", -1)
                val entryId: Int = intent.getIntExtra(
                    "notification_quick_reply_entry_id", -1)
                HistoryID(entryType, entryId)
                intent.getSerializableExtra("notification_quick_reply_to_uri")
                // Only the conversation URI and the reply text taken from the intent are passed
                // on, and the reply is scheduled rather than sent here.
                ChatNotificationUtils.scheduleQuickReply(quickReplyUri,
                    ChatNotificationUtils.getQuickReplyText(intent))
            }
            "notification_mark_as_read" -> {
                val markAsReadUri: Any? = intent.getSerializableExtra(
                    "notification_mark_as_read_uri")
                // The URI names the conversation to mark. A missing one stops the action and logs
                // the reason.
                if (markAsReadUri !is URI) {
                    UiLog.debug(TAG, "doMarkAsReadAction",
                        "intent received did not contain URI notification_mark_as_read_uri")
                    return
                }
                ChatNotificationUtils.scheduleMarkAsRead(markAsReadUri)
            }
            "notification_mute" -> {
                // The URI is required here. The mute value below may be null and is passed on as
                // it is.
                val muteUri: Any? = intent.getSerializableExtra("notification_mute_uri")
                if (muteUri !is URI) {
                    UiLog.debug(TAG, "doMuteAction",
                        "intent received did not contain URI notification_mute_uri")
                    return
                }
                val muteValue: MuteValue? = intent.getParcelableExtra(
                    "notification_mute_value")
                ChatNotificationUtils.scheduleMute(muteUri, muteValue)
            }
            "sg.caltevia.tpg4gvoice.intent.action.ACTION_STOP_RECONFIGURE" -> {
                (ControlManager.getInstance() as ControlManagerImpl)
                    .handleNewReconfigureState(0)
            }
            "notification_dismissed" -> {
                // Acts only while the screen is interactive. A dismissal with the screen off does
                // nothing.
                val powerManager: PowerManager = COMLibApp.getContext()
                    .getSystemService(Context.POWER_SERVICE) as PowerManager
                if (!CompatUtils.isScreenInteractive(powerManager)) {
                    return
                }
                val currentCall: CallBase? = CallUtils.getCurrentCall()
                // Only a non-video current call brings its call screen back. A video call, or no
                // call at all, is only logged.
                if (currentCall != null && !currentCall.isVideo()) {
                    UiLog.debug(TAG, "doDismissedAction",
                        "Launching ingoing activity for currentCall=$currentCall")
                    UiHelper.updateCallState(currentCall, true, false)
                } else {
                    UiLog.debug(TAG, "doDismissedAction",
                        "current call invalid for dismiss action")
                }
            }
            "notification_battery_optimizations_dismiss" -> {
                // Both battery notifications are dismissed before the counters are updated, so a
                // replacement posted below is the only one left showing.
                NotificationHelper.getController().dismissNotification(0, -950961760)
                NotificationHelper.getController().dismissNotification(0, 1258784562)

                BatteryOptimizationsUserNotifier.updateDismissedTime()
                // The boolean returned by the count update decides whether the follow-up
                // notification is posted.
                val canDisable: Boolean = BatteryOptimizationsUserNotifier
                    .incrementDismissCount()
                if (canDisable) {
                    val componentContext: Context = COMLibApp.getContext()
                    val builder: ChatNotification = ChatNotification(
                        0,
                        1258784562,
                        NotificationChannelUtils.getChannelIdForType(
                            COMLibApp.getContext(),
                            "GENERAL_NOTIFICATION_CHANNEL"
                        )
                    )
                    builder.setTitle(componentContext.getString(2131886299))
                    builder.setText(componentContext.getString(2131886298))
                    builder.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704))
                    builder.contentIntent = SharedHelperHolder.getHelper()
                        .createLaunchIntent(COMLibApp.getContext())
                    builder.setAutoCancel(true)
                    // The follow-up's action broadcasts this same action back to this receiver.
                    // Dismissing it again re-enters this branch and updates the count once more.
                    val intent: Intent = Intent(COMLibApp.getContext(),
                        NotificationBroadcastReceiver::class.java)
                    intent.action = "notification_battery_optimizations_dismiss"
                    val flags: Int = CompatUtils.withDefaultFlags(
                        PendingIntent.FLAG_UPDATE_CURRENT)
                    // The request code is the current time in milliseconds truncated to Int, so
                    // postings made at different milliseconds get different request codes.
                    val pendingIntent: PendingIntent? = PendingIntent.getBroadcast(
                        COMLibApp.getContext(),
                        System.currentTimeMillis().toInt(),
                        intent,
                        flags)
                    builder.addAction(0, COMLibApp.getContext().getString(2131887612),
                        pendingIntent)
                    // The same pending intent is used both as the button action and as the
                    // builder's pendingIntent.
                    builder.pendingIntent = pendingIntent
                    NotificationHelper.getController().createNotification(builder)
                }
            }
            "push_notification_mark_as_read" -> {
                // Each push branch reads its parcelable extras with !!, so a missing extra throws
                // instead of returning. A fresh handler must pass handleInteractionConditions
                // before the URI is resolved.
                val info: PushConversationInfo = intent.getParcelableExtra<PushConversationInfo>(
                    "extra_push_notification_info")!!
                val handler = PushNotificationInteractionHandler()
                UiLog.debug("PushNotificationInteractionHandler", "handleMarkAsRead",
                    "Mark as read action received for info= $info")
                if (!handler.handleInteractionConditions(info)) {
                    return
                }
                // The URI is resolved with PushMarkAsReadAction, which receives the outcome.
                info.resolveUri(PushMarkAsReadAction)
            }
            "push_notification_click" -> {
                // A click needs both the conversation info and the message id, and either one
                // missing throws.
                val info: PushConversationInfo = intent.getParcelableExtra<PushConversationInfo>(
                    "extra_push_notification_info")!!
                val pushMessageId: PushMessageId = intent.getParcelableExtra<PushMessageId>(
                    "extra_push_notification_message_id")!!
                val handler = PushNotificationInteractionHandler()
                UiLog.debug("PushNotificationInteractionHandler", "handleClick",
                    "Click action received for info= $info")
                if (!handler.handleInteractionConditions(info)) {
                    return
                }
                // This is the only push branch that prepares the handler before resolving. The
                // handler is then handed to ConversationOpenLambda together with the info and the
                // message id.
                handler.prepareForClick()
                info.resolveUri(ConversationOpenLambda(handler, info, pushMessageId))
            }
            "push_notification_mute" -> {
                // Unlike the notification_mute branch, here a missing mute value throws instead of
                // being passed on as null.
                val muteValue: MuteValue = intent.getParcelableExtra<MuteValue>(
                    "notification_mute_value")!!
                val info: PushConversationInfo = intent.getParcelableExtra<PushConversationInfo>(
                    "extra_push_notification_info")!!
                val handler = PushNotificationInteractionHandler()
                UiLog.debug("PushNotificationInteractionHandler", "handleMute",
                    "Mute action received for info= $info")
                if (!handler.handleInteractionConditions(info)) {
                    return
                }
                info.resolveUri(PushMuteAction(muteValue))
            }
            "push_notification_quick_reply" -> {
                // The reply text is read before the conditions are checked, and it may be null
                // when passed to PushQuickReplyAction.
                val replyText: String? = ChatNotificationUtils.getQuickReplyText(intent)
                val info: PushConversationInfo = intent.getParcelableExtra<PushConversationInfo>(
                    "extra_push_notification_info")!!
                val handler = PushNotificationInteractionHandler()
                UiLog.debug("PushNotificationInteractionHandler", "handleQuickReply",
                    "Quick reply action received for info= $info")
                if (!handler.handleInteractionConditions(info)) {
                    return
                }
                info.resolveUri(PushQuickReplyAction(replyText))
            }
        }
    }

    /**
     * Answers only the ringing call that the notification names. The id must be non-empty and
     * equal the current call's id, and the current call must not be video; any other case is
     * logged and ignored.
     */
    @SuppressLint("MissingPermission")
    private fun doAnswerCall(callId: String?, answerCallType: CallDefinitions.AnswerCallType,
                             callState: Int) {
        if (TextUtils.isEmpty(callId)) {
            UiLog.debug(TAG, "doAnswerCallAction", "Call URI is null")
            return
        }

        val pendingCall: CallBase? = CallUtils.getCurrentCall()
        if (pendingCall == null || callId != pendingCall.getCallId() || pendingCall.isVideo()) {
            UiLog.debug(TAG, "doAnswerCallAction", "there is no ringing call")
            return
        }
        // For example, a ringing video-type call answered with ANSWER_CALLTYPE_DEFAULT needs both
        // RECORD_AUDIO and CAMERA. The same call answered as voice needs only RECORD_AUDIO, and a
        // connected call skips the check.
        val pendingCallType: CallDefinitions.CallType = pendingCall.getCallType()
        UiLog.debug(TAG, "doAnswerCallAction",
            "Answering call=$callId with callType=$pendingCallType as $answerCallType")
        CompatUtils.hideNotificationDrawer(COMLibApp.getContext())
        // Without the needed permissions the call screen is opened instead.
        var hasPermissions = false
        if (pendingCall.isConnected()) {
            hasPermissions = true
        } else if (CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE != answerCallType
            && CallUtils.isVideoCallType(pendingCallType)) {
            hasPermissions = PermissionUtils.hasPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        } else {
            hasPermissions = PermissionUtils.hasPermissions(
                Manifest.permission.RECORD_AUDIO)
        }
        if (hasPermissions) {
            // On API 21 the call notification is left unchanged before the call is answered.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
                notifyCallState(pendingCall.getPeer(), callState)
            }
            CallsManager.getInstance().answerCall(answerCallType)
        } else {
            UiHelper.updateCallState(pendingCall, true, true)
        }
    }

    /**
     * Ends the call of the given peer without comparing it against the current call. Only a null
     * peer is rejected.
     */
    private fun doEndCall(callPeer: Peer?) {
        if (callPeer == null) {
            UiLog.debug(TAG, "doEndCallAction", "call URI is null")
            return
        }
        UiLog.debug(TAG, "doEndCallAction", "ending call: $callPeer")
        CompatUtils.hideNotificationDrawer(COMLibApp.getContext())
        CallsManager.getInstance().endParticipantCall(callPeer)
    }

    /**
     * Uses the same guard as doAnswerCall: a non-empty id equal to the current non-video call's
     * id. Only then is dropCall invoked on CallsManager.
     */
    private fun doRejectCall(callId: String?) {
        if (TextUtils.isEmpty(callId)) {
            UiLog.debug(TAG, "doRejectCallAction", "Call URI is null")
            return
        }
        val pendingCall: CallBase? = CallUtils.getCurrentCall()
        if (pendingCall == null || callId != pendingCall.getCallId() || pendingCall.isVideo()) {
            UiLog.debug(TAG, "doRejectCallAction", "Pending call is null")
            return
        }
        UiLog.debug(TAG, "doRejectCallAction", "ending call: $pendingCall")
        CompatUtils.hideNotificationDrawer(COMLibApp.getContext())
        CallsManager.getInstance().dropCall()
    }

    /**
     * A missing result extra defaults to 1, and missing params end the method before anything is
     * dismissed. The notification is keyed by the hash code of the peers set.
     */
    private fun doStartCall(intent: Intent, continueAction: Boolean) {
        UiLog.debug(TAG, "doStartCallAction", "continueAction=$continueAction")
        val callResult: Int = intent.getIntExtra("notification_start_call_result", 1)
        val startCallParams: StartCallParams = intent.getParcelableExtra<StartCallParams>(
            "notification_start_call_params")
                ?: return
        NotificationHelper.getController().dismissNotification(
            24, startCallParams.peers.hashCode())
        // Only the first peer of the set is unblocked. The listener is given this receiver, the
        // result, the params and the continue flag, which are the values resumeStartCall takes.
        if (callResult == 14) {
            // unblock peer and resume the call, if allowed
            val peerUri = PeerUtils.toUri(startCallParams.peers.iterator().next())
            (BlackListManager.getInstance() as BlackListManagerImpl).unblockPeer2(
                peerUri, NotificationActionListener(this, callResult, startCallParams,
                    continueAction))
        } else {
            resumeStartCall(callResult, startCallParams, continueAction)
        }
    }

    // This is a callback target.
    fun resumeStartCall(callResult: Int, startCallParams: StartCallParams, continueAction: Boolean) {
        // The passed params object is changed in place: its phoneAccountId is set before it goes
        // to handleCallStartFailure.
        UiLog.debug(TAG, "resumeStartCallAction", "doStartCallAction. continueAction=$continueAction")
        startCallParams.phoneAccountId = "sg.caltevia.tpg4gvoiceREQUEST_PHONE_ACCOUNT_ON_CALL"
        UiHelper.handleCallStartFailure(
            null, callResult, continueAction, startCallParams)
    }

    /**
     * Updates the call notification only for a non-negative state and a non-null peer, so the -1
     * default for a missing extra skips it. The fixed type and id select the notification, and
     * NotificationTypeCallback carries the peer and state.
     */
    private fun notifyCallState(callPeer: Peer?, callState: Int) {
        if (callState > -1 && callPeer != null) {
            NotificationHelper.getController().getNotification(
                1, -800364373,
                NotificationTypeCallback(callPeer, callState))
        }
    }

    /**
     * Opens the chat for the URI with the transfer id. The whitelist dialog flag is the inverse of
     * isWhitelisted, and the size-warning flag is isSizeExceeded.
     */
    private fun doStartActivityForFt(ftId: Int, uri: URI, isWhitelisted: Boolean,
                                     isSizeExceeded: Boolean, componentContext: Context) {
        val intent: Intent = SharedHelperHolder.getHelper().createChatIntent(
            componentContext, uri)
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_FILE_TRANSFER_ID", ftId)
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHOW_WHITELIST_DIALOG",
            !isWhitelisted)
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHOW_WARNING_SIZE_DIALOG",
            isSizeExceeded)
        // NEW_TASK is needed because the activity is started from an application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        componentContext.startActivity(intent)
    }

    @SuppressLint("MissingPermission")
    private fun doAcceptFt(ftId: Int, fileUri: URI, ftSize: Long) {
        // When there is room for the file, it is accepted directly and the notification is left
        // alone. Otherwise the transfer info is requested through ChatNotificationListener.MODE_PENDING and
        // the file notification is dismissed.
        if (ChatFileTransferUtils.hasStorageSpaceFor(ftSize)) {
            COMLibApp.comLibInstance().apis().conversation().acceptFile(ftId, null)
            return
        }
        COMLibApp.comLibInstance().apis().conversation().getFileTransferInfo(ChatNotificationListener.MODE_PENDING, ftId)
        NotificationHelper.getController().dismissNotification(
            5, NotificationUtils.getUriHash(fileUri))
    }

    /**
     * Returns false for every intent. The restore-time queue in handleIntent is what defers
     * intents in this class.
     */
    override fun shouldDeferReceive(intent: Intent): Boolean = false

    companion object {
        const val DEFAULT_ACTION_CODE = 0

        /**
         * Used as the log tag and as the prefix of the restore task's name.
         */
        private const val TAG = "NotificationBroadcastReceiver"
    }
}

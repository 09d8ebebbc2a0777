/*
 * Routes clicks from many chat, call, media, backup and provisioning screens through one
 * View.OnClickListener class, so each screen avoids its own listener type. Each public constructor
 * takes one screen type and fixes an integer kind, and onClick switches on that kind, casts target
 * back to that type and runs the matching action. The constructors are the only way to pair a
 * target with a kind, because the primary constructor is private, so the cast in each branch
 * matches the type that was passed in. Shared work goes through SharedHelperHolder for intents and
 * UiLog for diagnostics.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import java.util.Objects
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ui.EditScheduledMessageActivity
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileImagePreviewActivity
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment
import sg.caltevia.tpg4gvoice.media.ui.AudioPlayerActivity
import sg.caltevia.tpg4gvoice.mediaexchange.preview.MediaExchangePreviewActivity
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * target is the screen, adapter or message that the action works on, and kind picks the branch in
 * onClick. Kinds 0 to 27 have their own branches, and any other value, including the 29 set for
 * ProvisioningActivity, falls into the else branch.
 */
class ViewClickHandler2 private constructor(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 restores directly only when exactly one backup has source 1. Zero or
                // several such backups, for example two server backups, send the user to the
                // backup list instead.
                val fragment = target as BackupFoundFragment
                Objects.requireNonNull(fragment)
                val collection = ArrayList<Backup>()
                for (element in BackupManager.backups) {
                    val item = element as Backup
                    if (item.source == 1) {
                        collection.add(item)
                    }
                }
                // On this path the list screen is opened and the fragment is told the backup info
                // was not shown, through markBackupInfoShown(false).
                if (collection.size != 1) {
                    fragment.startActivity(SharedHelperHolder.getHelper().createBackupListIntent(fragment.requireContext()))
                    fragment.markBackupInfoShown(false)
                    return
                }
                // With exactly one filtered item left, its source is 1, so the else branch below
                // casts it to ServerBackup. It keeps that backup on the fragment and restores it,
                // passing whether the device is online at the moment of the click.
                val backup = collection.iterator().next()
                val source = backup.source
                if (source == 0) {
                    UiLog.logAssertException(IllegalStateException("Local backups are only available to be restored from picker"))
                    return
                } else if (source != 1) {
                    return
                } else {
                    val serverBackup = backup as ServerBackup
                    fragment.serverBackup = serverBackup
                    fragment.restoreBackup(serverBackup, DeviceUtils.isNetworkConnected())
                    return
                }
            }
            1 -> {
                val fragment = target as ChatBackupFragment
                ChatBackupFragment.backupFlag
                fragment.startActivity(SharedHelperHolder.getHelper().createBackupListIntent(fragment.requireContext()))
            }
            2 -> {
                val fragment = target as BackupProgressFragment
                BackupProgressFragment.DEFAULT_PROGRESS
                fragment.openHomeIfTaskRoot()
                fragment.activity!!.finish()
            }
            3 -> {
                val fragment = target as ConfirmDialogFragment
                ConfirmDialogFragment.DEFAULT_FLAG
                val dialog = fragment.getDialog()
                if (dialog != null) {
                    dialog.cancel()
                }
            }
            4 -> {
                val fragment = target as unnamed.EnrichedCallFragment
                unnamed.EnrichedCallFragment.DEFAULT_VALUE
                // Unlike kind 3, this branch assumes the dialog exists: if getDialog() returns
                // null, the !! throws a NullPointerException.
                fragment.getDialog()!!.cancel()
            }
            5 -> {
                val fragment = target as EnrichedCallFragment
                EnrichedCallFragment.DEFAULT_FLAG
                // The call composer is cancelled before the hosting activity is finished.
                fragment.cancelCallComposer()
                fragment.activity!!.finish()
            }
            6 -> {
                val fragment = target as PostCallFragment
                PostCallFragment.ZERO
                fragment.activity!!.finish()
            }
            7 -> {
                val fragment = target as CallsOngoingControlFragment
                CallsOngoingControlFragment.INITIAL_STATE
                Objects.requireNonNull(fragment)
                // Video sharing needs three things in order: a current call, a video call URI for
                // that call, and the CAMERA permission. A missing call or URI only logs a warning
                // and does nothing else.
                val call = CallUtils.getCurrentCall()
                if (call == null) {
                    UiLog.warn(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "contentShareVideo button, call does not exist")
                } else {
                    if (CallUtils.getVideoCallUri(call) == null) {
                        UiLog.warn(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "contentShareVideo button, uri does not exist")
                        return
                    }
                    if (PermissionUtils.hasPermissions("android.permission.CAMERA")) {
                        fragment.startVideoShare()
                    } else {
                        // Without the permission, a request is made with request code 58 and a
                        // HeadsetButtonRunnable built with this fragment and 1 as the action,
                        // instead of starting the share right away.
                        PermissionUtils.requestPermissionsWithAction(58, fragment.activity, HeadsetButtonRunnable(fragment, 1), "android.permission.CAMERA")
                    }
                }
            }
            8 -> {
                val fragment = target as CallsDialerFragment
                CallsDialerFragment.DIALER_ACTIONS
                // 67 is the key code of the delete key
                fragment.digitsEditText.handleKeyCode(67)
            }
            9 -> {
                val fragment = target as ChatbotCategoriesFragment
                ChatbotCategoriesFragment.DEFAULT_POSITION
                fragment.activity!!.finish()
            }
            10 -> {
                val fragment = target as GalleryFragment
                val appBarOwner = fragment.toolbarHost
                if (appBarOwner != null) {
                    appBarOwner.collapse(true)
                }
                fragment.scrollToTop()
            }
            11 -> {
                // Here target is the adapter, and its context is cast to the fragment that owns
                // the list. The row clicked is found from the clicked view rather than stored at
                // bind time.
                val fragment = (target as ScheduledMessagesAdapter).context as ScheduledMessagesFragment
                if (fragment.toolbar.isActionModeActive) {
                    // getChildAdapterPosition returns -1 when the view has no adapter position,
                    // for example while it is being removed, so the click is logged and dropped.
                    val childAdapterPosition = fragment.recyclerView.getChildAdapterPosition(view)
                    if (childAdapterPosition == -1) {
                        UiLog.error(fragment.logTag, "toggleElement", "Invalid position found!")
                        return
                    }
                    val entry = fragment.adapter.getItem(childAdapterPosition)
                    if (entry == null) {
                        UiLog.error(fragment.logTag, "toggleElement", "Invalid entry found! Position= $childAdapterPosition")
                        return
                    }
                    val historyId = entry.historyId
                    // In action mode a click toggles the row's historyId in selectedIds. For
                    // example, if selectedIds is {a} and row a is clicked, the set becomes empty
                    // and action mode ends. Clicking row b instead gives {a, b}, and the title is
                    // updated.
                    if (fragment.selectedIds.contains(historyId)) {
                        fragment.selectedIds.remove(historyId)
                    } else {
                        fragment.selectedIds.add(historyId)
                    }
                    // The row is rebound so its selected look matches the new state of
                    // selectedIds.
                    fragment.adapter.safeNotifyItemChanged(childAdapterPosition)
                    if (fragment.selectedIds.isEmpty()) {
                        fragment.toolbar.finishActionMode()
                        return
                    } else {
                        fragment.updateActionModeTitle()
                        return
                    }
                }
                // Outside action mode the click opens the editor for that scheduled entry, after
                // the same position and null-entry checks.
                val childAdapterPosition2 = fragment.recyclerView.getChildAdapterPosition(view)
                if (childAdapterPosition2 == -1) {
                    UiLog.error(fragment.logTag, "onClick", "Invalid position found!")
                    return
                }
                val entry2 = fragment.adapter.getItem(childAdapterPosition2)
                if (entry2 == null) {
                    UiLog.error(fragment.logTag, "onClick", "Invalid entry found! Position= $childAdapterPosition2")
                    return
                }
                val helper = SharedHelperHolder.getHelper()
                val context = fragment.context
                Objects.requireNonNull(helper)
                val intent = Intent(context, EditScheduledMessageActivity::class.java)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SCHEDULED_MESSAGE_ENTRY", entry2)
                // On tablets the intent is handed to SettingsListActivity.navigateTo under the
                // name EditScheduledMessageFragment. On other devices the editor activity is
                // started directly.
                if (DeviceUtils.isTablet()) {
                    SettingsListActivity.navigateTo(fragment, "EditScheduledMessageFragment", ObjectCallbackHandler(intent))
                    return
                }
                fragment.startActivity(intent)
            }
            12 -> {
                val fragment = target as BaseChatFragment
                BaseChatFragment.LOCK
                // The recent tab is opened only when the peer can be blocked, the conversation is
                // not hidden, and the chat URI is not blacklisted. The activity is finished in
                // every case.
                if (fragment.canBlockPeer()) {
                    if (!HiddenConversationsManager.isConversationHidden(fragment.chatUri)) {
                        if (!BlackListManager.getInstance().isBlocked(fragment.chatUri)) {
                            fragment.startActivity(SharedHelperHolder.getHelper().createRecentTabIntent(fragment.requireContext()))
                        }
                    }
                }
                fragment.activity!!.finish()
            }
            13 -> {
                val fragment = target as GroupChatDetailsFragment
                // Without groupChatInfo there is no URI to preview, so the click does nothing.
                if (fragment.groupChatInfo != null) {
                    val helper = SharedHelperHolder.getHelper()
                    val context = fragment.context
                    val uri = fragment.groupChatInfo!!.uri
                    Objects.requireNonNull(helper)
                    val intent = Intent(context, ProfileImagePreviewActivity::class.java)
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PROFILE_IMAGE_PREVIEW_URI", uri)
                    fragment.startActivity(intent)
                }
            }
            14 -> {
                val fragment = target as SingleChatDetailsFragment
                SingleChatDetailsFragment.DEFAULT_MODE
                Objects.requireNonNull(fragment)
                // The preview opens only while CompatUtils reports the fragment as alive, so a
                // click that arrives late on a dying fragment starts nothing.
                if (CompatUtils.isFragmentAlive(fragment)) {
                    val helper = SharedHelperHolder.getHelper()
                    val context = fragment.context
                    val uri = fragment.chatUri
                    Objects.requireNonNull(helper)
                    val intent = Intent(context, ProfileImagePreviewActivity::class.java)
                    intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PROFILE_IMAGE_PREVIEW_URI", uri)
                    fragment.startActivity(intent)
                }
            }
            15 -> {
                val callback = (target as ChatInputFragment).chatbotsListener
                // chatbotsListener may be null; the safe call then skips clearChat.
                callback?.clearChat()
            }
            16 -> {
                val fragment = target as SingleChatComposerFragment
                SingleChatComposerFragment.DEFAULT_INT
                fragment.sendSelectedRecipients()
                fragment.activity!!.finish()
            }
            17 -> {
                val message = target as EnrichedCallIncomingMessage
                EnrichedCallIncomingMessage.DEFAULT_FLAGS
                // The history entry's data must be an EnrichedCallingCallComposerFT, otherwise the
                // cast throws ClassCastException. Its peer and id, plus the constants shown, are
                // passed to the preview.
                val data: EnrichedCallingModuleData = (message.historyEntry as HistoryEntryData<*>).data as EnrichedCallingCallComposerFT
                MediaExchangeUtils.openMediaExchangePreview(message.chatContext, data.getPeer(), data.getId(), 65536, 13)
            }
            18 -> {
                val message = target as OutgoingSharedMapMessage
                OutgoingSharedMapMessage.DEFAULT_FLAG
                // This matches kind 17, but it expects EnrichedCallingSharedModuleData and passes
                // a different pair of constants to openMediaExchangePreview.
                val data: EnrichedCallingModuleData = (message.historyEntry as HistoryEntryData<*>).data as EnrichedCallingSharedModuleData
                MediaExchangeUtils.openMediaExchangePreview(message.chatContext, data.getPeer(), data.getId(), 262144, 15)
            }
            19 -> {
                val fragment = target as ContentSharePageFragment
                ContentSharePageFragment.NONE
                // The view update is not done on the click thread. A WmcTask named after the
                // fragment's logTag with an updateMyViewActionsView suffix is queued with priority
                // 10 on ThreadManager, and it runs RunnableDispatcher2 for this fragment.
                val builder = WmcTask.Builder(fragment.logTag + ".updateMyViewActionsView")
                builder.priority = 10
                builder.setRunnable(RunnableDispatcher2(fragment))
                ThreadManager.execute(WmcTask(builder))
            }
            20 -> {
                val fragment = target as FastContactsDiscoveryFragment
                FastContactsDiscoveryFragment.INITIAL_PAGE
                fragment.requireActivity().finish()
            }
            21 -> {
                val fragment = target as LocationFragment
                LocationFragment.INITIAL_MODE
                Objects.requireNonNull(SharedHelperHolder.getHelper())
                val format = String.format("https://play.google.com/store/apps/details?id=%s", "com.google.android.gms")
                // A VIEW intent is pinned to the com.android.vending package and targets the store
                // details page of the com.google.android.gms package.
                val intent2 = Intent("android.intent.action.VIEW")
                intent2.setData(Uri.parse(format))
                intent2.setPackage("com.android.vending")
                // safeStartActivity returns false when the intent could not be started. In that
                // case a warning is logged and a long toast is shown from string resource
                // 2131886111 through the application context.
                if (!AppUtils.safeStartActivity(view.getContext(), intent2)) {
                    UiLog.warn(fragment.logTag, "setMapNotAvailableUi.apply.setOnClickListener", "Google Play services could not be updated.")
                    WmcApplication.debugMode
                    Toast.makeText(COMLibApp.getContext(), fragment.getString(2131886111), Toast.LENGTH_LONG).show()
                }
            }
            22 -> {
                val fragment = target as CameraPhotoFragment
                CameraPhotoFragment.ZERO_VALUE
                fragment.updateFlashButton(false)
            }
            23 -> {
                val activity = target as AudioPlayerActivity
                AudioPlayerActivity.DEFAULT_FLAG
                activity.finish()
            }
            24 -> {
                val fragment = target as AudioRecorderFragment
                // TextUtils.isEmpty is true for both null and "", so the click is ignored until a
                // recording path exists.
                if (TextUtils.isEmpty(fragment.recordingPath)) {
                    return
                }
                val intent3 = Intent()
                intent3.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_URI", fragment.recordingPath)
                // The recording path goes to the listener as a FILE_URI extra with result code 6.
                // The recorder is reset only if the listener returns true, so a refused result
                // leaves the recording and its state in place.
                if (fragment.listener.onResult(6, intent3)) {
                    UiLog.debug(fragment.logTag, "resetRecorder", "")
                    (ByteRangeCopier.getInstance() as MediaManagerImpl).callbackStates.remove(fragment)
                    fragment.stopAudioPlayback()
                    fragment.recordStartTime = 0L
                    fragment.seekProgress = -1
                    fragment.recordingPath = ""
                    MediaUris.releaseLock(fragment)
                    fragment.refreshUi()
                }
            }
            25 -> {
                // Back handling for this screen lives in MediaExchangeFragment.handleBack, which
                // gets both the fragment and the clicked view.
                MediaExchangeFragment.handleBack(target as MediaExchangeFragment, view)
            }
            26 -> {
                val fragment = target as MediaPreviewPageFragment
                MediaPreviewPageFragment.INITIAL_POSITION
                Objects.requireNonNull(fragment)
                val helper = SharedHelperHolder.getHelper()
                val activity = fragment.activity
                val item = fragment.entryHolder
                Objects.requireNonNull(helper)
                // The preview activity gets the current item's type, entry id, full path, incoming
                // flag, caption, timestamp and file size from entryHolder as separate extras.
                val intent = Intent(activity, MediaExchangePreviewActivity::class.java)
                intent.putExtra("media_exchanged_preview_current_item_type", item.getViewType())
                intent.putExtra("media_exchanged_preview_current_item_file_id", item.historyId.getEntryId())
                intent.putExtra("media_exchanged_preview_current_item_file_path", item.fullPath)
                intent.putExtra("media_exchanged_preview_current_item_file_incoming", item.incoming)
                intent.putExtra("media_exchanged_preview_current_item_title", item.caption)
                intent.putExtra("media_exchanged_preview_current_item_date", item.timestamp)
                intent.putExtra("media_exchanged_preview_current_item_file_size", item.fileSize)
                fragment.startActivity(intent)
            }
            27 -> {
                val fragment = target as PremiumServicesFragment
                PremiumServicesFragment.INITIAL_STATE
                fragment.activity!!.finish()
            }
            else -> {
                // Any kind outside 0–27 ends up here, and only the ProvisioningActivity
                // constructor creates such a kind.
                val activity = target as ProvisioningActivity
                ProvisioningActivity.STATE_NONE
                Objects.requireNonNull(activity)
                UserInputController.pendingTermsCallback
                UiLog.debug("UserInput", "skipOtpProvisioning", "")
                // Skipping OTP records that the user picked "not now" and adds one to the MSISDN
                // skip count before OTP provisioning is cancelled on the activity.
                UserInputController.userSelectNotNow = true
                UserInputController.incrementMsisdnSkipTimes()
                activity.cancelOtpProvisioning()
            }
        }
    }

    /**
     * Each secondary constructor fixes the kind for one target type, so the cast in the matching
     * onClick branch always sees the type it expects.
     */
    constructor(restoreBackupFragment: BackupFoundFragment) : this(restoreBackupFragment, 0) {
    }

    constructor(chatbotCategoriesFragment: ChatbotCategoriesFragment) : this(chatbotCategoriesFragment, 9) {
    }

    constructor(chatBackupFragment: ChatBackupFragment) : this(chatBackupFragment, 1) {
    }

    constructor(enrichedCallIncomingMessage: EnrichedCallIncomingMessage) : this(enrichedCallIncomingMessage, 17) {
    }

    constructor(singleChatComposerFragment: SingleChatComposerFragment) : this(singleChatComposerFragment, 16) {
    }

    constructor(callsDialerFragment: CallsDialerFragment) : this(callsDialerFragment, 8) {
    }

    constructor(mediaExchangeFragment: MediaExchangeFragment) : this(mediaExchangeFragment, 25) {
    }

    constructor(outgoingSharedMapMessage: OutgoingSharedMapMessage) : this(outgoingSharedMapMessage, 18) {
    }

    constructor(locationFragment: LocationFragment) : this(locationFragment, 21) {
    }

    constructor(callsOngoingControlFragment: CallsOngoingControlFragment) : this(callsOngoingControlFragment, 7) {
    }

    constructor(mediaPreviewPageFragment: MediaPreviewPageFragment) : this(mediaPreviewPageFragment, 26) {
    }

    constructor(premiumServicesFragment: PremiumServicesFragment) : this(premiumServicesFragment, 27) {
    }

    constructor(fastContactsDiscoveryFragment: FastContactsDiscoveryFragment) : this(fastContactsDiscoveryFragment, 20) {
    }

    constructor(singleChatDetailsFragment: SingleChatDetailsFragment) : this(singleChatDetailsFragment, 14) {
    }

    constructor(backupProgressFragment: BackupProgressFragment) : this(backupProgressFragment, 2) {
    }

    constructor(scheduledMessagesAdapter: ScheduledMessagesAdapter) : this(scheduledMessagesAdapter, 11) {
    }

    constructor(contentSharePageFragment: ContentSharePageFragment) : this(contentSharePageFragment, 19) {
    }

    constructor(audioRecorderFragment: AudioRecorderFragment) : this(audioRecorderFragment, 24) {
    }

    constructor(baseChatFragment: BaseChatFragment) : this(baseChatFragment, 12) {
    }

    constructor(chatInputFragment: ChatInputFragment) : this(chatInputFragment, 15) {
    }

    constructor(enrichedCallFragment: EnrichedCallFragment) : this(enrichedCallFragment, 5) {
    }

    constructor(postCallFragment: PostCallFragment) : this(postCallFragment, 6) {
    }

    constructor(cameraPhotoFragment: CameraPhotoFragment) : this(cameraPhotoFragment, 22) {
    }

    constructor(audioPlayerActivity: AudioPlayerActivity) : this(audioPlayerActivity, 23) {
    }

    /**
     * The value 29 has no branch of its own, so this listener runs the else branch.
     */
    constructor(provisioningActivity: ProvisioningActivity) : this(provisioningActivity, 29) {
    }

    /**
     * This is the enriched-call type from this package, mapped to kind 4. The imported
     * EnrichedCallFragment maps to kind 5.
     */
    constructor(enrichedCallDialogFragment: unnamed.EnrichedCallFragment) : this(enrichedCallDialogFragment, 4) {
    }

    constructor(groupChatDetailsFragment: GroupChatDetailsFragment) : this(groupChatDetailsFragment, 13) {
    }

    constructor(galleryFragment: GalleryFragment) : this(galleryFragment, 10) {
    }

    /**
     * This constructor is internal while all the others are public. It maps ConfirmDialogFragment
     * to kind 3, which cancels the dialog only when there is one.
     */
    internal constructor(callParticipantsFragment: ConfirmDialogFragment) : this(callParticipantsFragment, 3) {
    }
}

/*
 * Routes a click on a button from any of many screens to that screen's own action, so one listener
 * class serves them all. Each public constructor tags its target with a fixed kind number, and
 * onClick switches on that number, casts the stored target back to the matching type and runs the
 * step for it. The kind and the target type must agree, because every branch casts without
 * checking and a mismatch throws ClassCastException. Most branches finish a screen, start an
 * activity or hand back a result. A few change state held by the target, such as the camera flags,
 * or read it, such as the backup switch.
 */
package unnamed

import sg.caltevia.tpg4gvoice.utils.IntentCreator

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.ui.passcode.BackupPasscodeActivity
import sg.caltevia.tpg4gvoice.backup.utils.BackupHelper
import sg.caltevia.tpg4gvoice.calls.conference.ConferenceParticipantsActivity
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.media.camera.CameraActivity
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureActivity
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureFlagUtil
import sg.caltevia.tpg4gvoice.settings.ui.SettingsTermsOfServiceActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Holds the kind and the target for the life of the listener. The primary constructor is private,
 * so the pair can only be set through the typed constructors below.
 */
class ClickDispatcher5 private constructor(val kind: Int, val target: Any) : View.OnClickListener {

    /**
     * The kind numbers are not in order here, and each must match a branch in onClick. Kind 29 has
     * no case of its own and lands in the else branch.
     */
    constructor(target: GroupChatComposerFragment) : this(7, target)
    constructor(target: ChatBackupFragment) : this(1, target)
    constructor(target: ActionButtonFragment) : this(26, target)
    constructor(target: LicensesFragment) : this(23, target)
    constructor(target: SIMSlotInfo) : this(24, target)
    constructor(target: ConversationSubmenuFragment) : this(6, target)
    constructor(target: EnrichedCallIncomingMessage) : this(8, target)
    constructor(target: ImagePreviewFragment) : this(16, target)
    constructor(target: ContactPickerFragment) : this(12, target)
    constructor(target: LocationFragment) : this(13, target)
    constructor(target: StickerPreviewFragment) : this(29, target)
    constructor(target: FileTransferEntry) : this(10, target)
    constructor(target: SharedSketchIncomingMessage) : this(9, target)
    constructor(target: SelfieStickerFragment) : this(25, target)
    constructor(target: SingleChatDetailsFragment) : this(5, target)
    constructor(target: PremiumServicesTermsFragment) : this(20, target)
    constructor(target: AudioRecorderFragment) : this(17, target)
    constructor(target: ConferenceParticipantsActivity) : this(3, target)
    constructor(target: CustomFabContainer) : this(11, target)
    constructor(target: CameraActivity) : this(14, target)
    constructor(target: CameraVideoFragment) : this(15, target)
    constructor(target: ReconfigureActivity) : this(21, target)
    constructor(target: MediaPreviewAudioFragment) : this(18, target)
    constructor(target: ChatbotsStoreFragment) : this(27, target)
    constructor(target: BackupPasscodeConfigurationFragment) : this(2, target)
    constructor(target: GalleryFragment) : this(4, target)
    constructor(target: StickerPreviewDialog) : this(28, target)
    constructor(target: MediaExchangePreviewVideoPageFragment) : this(19, target)
    constructor(target: SettingsAboutFragment) : this(22, target)
    /**
     * Runs the action for this listener's kind. The clicked view is used only by kind 10, to find
     * the chat fragment, and by kind 21, to disable itself.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val d: BackupFoundFragment = target as BackupFoundFragment
                d.markBackupInfoShown(true)
            }
            // Kind 1 is a three-way button. A running backup for this app is cancelled; otherwise
            // a checked preview switch leads to passcode setup; otherwise the local destination
            // dialog opens.
            1 -> {
                val d2: ChatBackupFragment = target as ChatBackupFragment
                val backupManager: BackupManager = BackupManager
                if (backupManager.isBackupInProgressFor(d2.appPackageName)) {
                    // Thread info is cleared only for a non-empty request key. An empty key goes
                    // straight to cancelBackup.
                    if (d2.requestKey.length > 0) {
                        BackupHelper.clearThreadInfoList(d2.requestKey)
                    }
                    backupManager.cancelBackup()
                    return
                }
                if (d2.binding.switchPreview.isChecked) {
                    val intentFactory: IntentCreator = SharedHelperHolder.getHelper()
                    // The passcode screen opens in configuration mode, and its result comes back
                    // to the fragment with request code 75.
                    val intentCreatorPasscode = Intent(d2.context, BackupPasscodeActivity::class.java)
                    intentCreatorPasscode.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IS_BACKUP_PASSCODE_CONFIGURATION_MODE", true)
                    d2.startActivityForResult(intentCreatorPasscode, 75)
                    return
                }
                // Reached only when no backup is running and the preview switch is off.
                d2.showLocalDestinationDialog("")
            }
            2 -> {
                val backupPasscodeConfigurationFragment: BackupPasscodeConfigurationFragment? = target as BackupPasscodeConfigurationFragment
                val activity = backupPasscodeConfigurationFragment!!.activity
                activity?.finish()
            }
            3 -> {
                val conferenceParticipantsActivity: ConferenceParticipantsActivity = target as ConferenceParticipantsActivity
                conferenceParticipantsActivity.finish()
            }
            4 -> {
                val gF: GalleryFragment = target as GalleryFragment
                val toolbarHost: Any? = gF.toolbarHost
                // The state comes from the toolbar host when one exists and is 0 otherwise, so the
                // logs and analytics below always get a value. A non-null host that is not a
                // DraggableContentHelper throws on the cast.
                val state: Int = (if (toolbarHost != null) (toolbarHost as DraggableContentHelper).state else 0)
                // In MMS mode the click only tracks the event and, if the toolbar is collapsed,
                // goes back to the folder top. No files are sent.
                if (gF.isMmsMode) {
                    if (gF.isToolbarCollapsed) {
                        gF.resetToFolderTop()
                    }
                    AnalyticsEvents.trackEventWithState("chat-thread-share-area", state, null)
                    AnalyticsManager.getInstance()
                    return
                }
                // Collects one key per folder in the presenter's list. For example, two folders
                // give a list of two paths and the log shows selectedItems=2. An empty list logs
                // the click as discarded and sends nothing.
                val folders: List<ExpiringParcelable> = (gF.galleryModel as GalleryPresenter).folders
                val arrayList: ArrayList<String> = ArrayList<String>()
                for (item in folders) {
                    arrayList.add(item.key)
                }
                if (arrayList.isEmpty()) {
                    UiLog.debug(gF.logTag, "onFabViewClick", "Discarding click! state=" + state)
                    return
                }
                UiLog.debug(gF.logTag, "onFabViewClick", "state=" + state + ", selectedItems=" + arrayList.size)
                AnalyticsEvents.trackEventWithState("chat-thread-share-area", state, null)
                AnalyticsManager.getInstance()
                val intent = Intent("sg.caltevia.tpg4gvoice.intent.action.ACTION_SEND_FILE_FROM_GALLERY_FRAGMENT").putStringArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_FILE_BROWSER_FILE_PATHS", arrayList).putExtra("sg.caltevia.tpg4gvoice.intent.extra.SWITCH_SHARE_FOR_KEYBOARD", false)
                // The paths go back through the fragment's own result hook with its target request
                // code. Only after that is the view reset to the folder top and the selection
                // cleared.
                gF.dispatchActivityResult(gF.getTargetRequestCode(), intent)
                gF.resetToFolderTop()
                gF.clearSelection()
            }
            5 -> {
                (target as SingleChatDetailsFragment).finishWithBackground(null)
            }
            // The !! means a click while the fragment has no activity throws instead of doing
            // nothing. The same holds for the other activity!!.finish() branches.
            6 -> {
                (target as ConversationSubmenuFragment).activity!!.finish()
            }
            7 -> {
                (target as GroupChatComposerFragment).activity!!.finish()
            }
            8 -> {
                val enrichedCallItem = target as EnrichedCallIncomingMessage
                // The history entry must hold call composer data. Its peer and id, plus two fixed
                // numbers that differ from those in kind 9, are passed to the preview.
                val enrichedCallingCallComposerFT = (enrichedCallItem.historyEntry as HistoryEntryData<*>).data as EnrichedCallingCallComposerFT
                MediaExchangeUtils.openMediaExchangePreview(enrichedCallItem.chatContext, enrichedCallingCallComposerFT.getPeer(), enrichedCallingCallComposerFT.getId(), 65536, 13)
            }
            9 -> {
                val enrichedCallItemsharedSketch = target as SharedSketchIncomingMessage
                // Same as kind 8, but for shared sketch data and with its own pair of fixed
                // numbers.
                val enrichedCallingSharedModuleDataExtractData = (enrichedCallItemsharedSketch.historyEntry as HistoryEntryData<*>).data as EnrichedCallingSharedModuleData
                MediaExchangeUtils.openMediaExchangePreview(enrichedCallItemsharedSketch.chatContext, enrichedCallingSharedModuleDataExtractData.getPeer(), enrichedCallingSharedModuleDataExtractData.getId(), 524288, 14)
            }
            10 -> {
                val fte = target as FileTransferEntry
                // With no chat fragment for this view, the click is logged and dropped. The
                // fragment is then looked up again and opened only while it is still alive, using
                // its own maximum selectable count.
                if (ChatUtils2.getChatEntryFragment(fte.mController, view) == null) {
                    UiLog.warn(fte.mLogTag, "openMmsImageVideoPreview", "Invalid context!")
                    return
                }
                val chatFragment = ChatUtils2.getChatEntryFragment(fte.mController, view)
                if (CompatUtils.isFragmentAlive(chatFragment)) {
                    MediaExchangeUtils.openFileFromChat(chatFragment, fte.entry, chatFragment.getMaxSelectableCount())
                }
            }
            11 -> {
                (target as CustomFabContainer).close(null)
            }
            12 -> {
                val contactPickerFragment = target as ContactPickerFragment
                contactPickerFragment.activity!!.finish()
            }
            13 -> {
                val locationFragment = target as LocationFragment
                locationFragment.shareLocation()
            }
            14 -> {
                val cam = target as CameraActivity
                // Toggles between two modes: an active camera of 2 switches to mode 1, and any
                // other value switches to mode 2.
                if (cam.activeCamera == 2) {
                    cam.switchToMode(1)
                } else {
                    cam.switchToMode(2)
                }
            }
            15 -> {
                val cameraFragment = target as CameraVideoFragment
                // Loading is shown before the switch. The flag is flipped first, so the extra
                // written to the activity intent carries the new value. That extra is skipped when
                // there is no activity or no intent.
                cameraFragment.setLoading(true)
                cameraFragment.capturing = !cameraFragment.capturing
                if (cameraFragment.activity != null && cameraFragment.activity!!.intent != null) {
                    cameraFragment.activity!!.intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", cameraFragment.capturing)
                }
                cameraFragment.loadingOverlay.setVisibility(View.VISIBLE)
                cameraFragment.preview.switchCamera()
            }
            16 -> {
                val itemFragment: ImagePreviewFragment = target as ImagePreviewFragment
                // Clicks during a zoom are ignored (the auto zoom animation is set on the view
                // while it runs). The button is disabled before acting and is not re-enabled here.
                if (itemFragment.previewImageView.animation == null) {
                    itemFragment.fabButton.setEnabled(false)
                    // When feature bit 4 (crop) is set, the button applies the crop instead of
                    // opening the editor.
                    if (Bits.intersects(4L, itemFragment.features.toLong())) {
                        itemFragment.previewImageView.applyCrop(false)
                    } else {
                        itemFragment.openEditor(itemFragment.sketchPhotoAction)
                    }
                }
            }
            17 -> {
                val gF2: AudioRecorderFragment = target as AudioRecorderFragment
                AnalyticsEvents.trackEvent("ux-share-audio-retake")
                AnalyticsManager.getInstance()
                // For a retake, the recorded file is deleted before the UI refresh, so the refresh
                // runs after the file is gone.
                gF2.deleteRecordingFile()
                gF2.refreshUi()
            }
            18 -> {
                (target as MediaPreviewAudioFragment).toggleInfoVisibility()
            }
            19 -> {
                (target as MediaExchangePreviewVideoPageFragment).toggleInfoVisibility()
            }
            20 -> {
                val premiumServicesTermsFragment = target as PremiumServicesTermsFragment
                premiumServicesTermsFragment.activity!!.finish()
            }
            21 -> {
                val reconfigureActivity: ReconfigureActivity = target as ReconfigureActivity
                // The button is disabled at once to stop repeat clicks and is not re-enabled in
                // this listener. The same button either stops a running reconfigure through state
                // 0 or starts one through initialize(true, 1).
                view.setEnabled(false)
                if (ReconfigureFlagUtil.isReconfiguring()) {
                    UiLog.debug(reconfigureActivity.tag, "setLoginButton.setOnClickListener", "Stop reconfigure!")
                    (ControlManager.getInstance() as ControlManagerImpl).handleNewReconfigureState(0)
                    return
                }
                UiLog.debug(reconfigureActivity.tag, "setLoginButton.setOnClickListener", "Reconfiguring!")
                (ControlManager.getInstance() as ControlManagerImpl).initialize(true, 1)
            }
            22 -> {
                val settingsAboutFragment = target as SettingsAboutFragment
                val intentCreatorTerm: IntentCreator = SharedHelperHolder.getHelper()
                val activity = settingsAboutFragment.activity
                val intent: Intent = Intent(activity, SettingsTermsOfServiceActivity::class.java)
                // The terms screen is asked to show as a dialog only on tablets.
                intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
                settingsAboutFragment.startActivity(intent)
            }
            23 -> {
                val licensesFragment: LicensesFragment? = target as LicensesFragment
                val activity2 = licensesFragment!!.activity
                activity2!!.finish()
            }
            24 -> {
                val simSlotInfo: SIMSlotInfo? = target as SIMSlotInfo
                // Reconfigures only the slot of the SIMSlotInfo given at construction. The
                // constructor takes a non-null type, so the !! cannot fire here.
                COMLibApp.comLibInstance().apis().simManager().reconfigure(1, simSlotInfo!!.getSlotId())
            }
            25 -> {
                val selfieStickerFragment: SelfieStickerFragment = target as SelfieStickerFragment
                val intent3: Intent = Intent()
                intent3.setAction("sg.caltevia.tpg4gvoice.intent.action.ACTION_SEND_FILE_FROM_SELFIE_STICKER")
                val activity3 = selfieStickerFragment.requireActivity()
                // The result is set before finishing so the caller receives the action; code 0 is
                // Activity.RESULT_CANCELED. Files are deleted after finish is requested, and that
                // step still runs because finish does not end this method.
                activity3.setResult(0, intent3)
                activity3.finish()
                selfieStickerFragment.deleteFiles()
            }
            26 -> {
                val actionBtn: ActionButtonFragment = target as ActionButtonFragment
                val intent5: Intent
                // API level 25 and above open the storage manager action. Lower levels open the
                // internal storage settings instead.
                if (CompatUtils.isSdkAtLeast(25)) {
                    SharedHelperHolder.getHelper()
                    intent5 = Intent("android.os.storage.action.MANAGE_STORAGE")
                } else {
                    SharedHelperHolder.getHelper()
                    intent5 = Intent("android.settings.INTERNAL_STORAGE_SETTINGS")
                }
                // When no app handles the intent, the intent is logged and the user sees the
                // no-app snackbar.
                if (!AppUtils.safeStartFragmentActivity(actionBtn, intent5)) {
                    UiLog.warn(actionBtn.logTag, "setComponents.setOnClickListener", "No application to handle intent. " + intent5)
                    AppUtils.showSnackbar(actionBtn.activity, R.string.no_app_available, 0)
                }
            }
            27 -> {
                val fragment: ChatbotsStoreFragment = target as ChatbotsStoreFragment
                fragment.activity!!.finish()
            }
            28 -> {
                val item: StickerPreviewDialog = target as StickerPreviewDialog
                // The sticker goes into a fresh bundle and is sent back under the sticker preview
                // send key with true.
                val args: BundleParcel = BundleParcel(Bundle())
                args.putParcelable("sg.caltevia.tpg4gvoice.STICKER", item.wmcOverlay.sticker)
                item.sendResult("sg.caltevia.tpg4gvoice.STICKER_PREVIEW_SEND", true, args)
            }
            else -> {
                // Only kind 29 reaches this branch, since every other kind set by a constructor
                // has its own case.
                val stickerPreviewFragment: StickerPreviewFragment = target as StickerPreviewFragment
                stickerPreviewFragment.activity!!.finish()
            }
        }
    }
}

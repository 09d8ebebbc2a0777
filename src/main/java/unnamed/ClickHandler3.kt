/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each secondary
 * constructor pairs a fixed integer code with the object its action needs. onClick switches on
 * that code, casts the stored target back to its type and runs the matching private handler.
 * Because the primary constructor is private, code and target are always chosen together, so each
 * cast matches what its constructor accepted. Most handlers close a screen, refresh content or
 * pass the tap to a manager singleton, while the recorder and call-answer handlers run several
 * checks in a fixed order before acting.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntryData
import java.util.LinkedList
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WebviewActivity
import sg.caltevia.tpg4gvoice.backup.utils.BackupHelper
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity
import sg.caltevia.tpg4gvoice.qrcode.ui.ScanBotQRCodeActivity
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import com.dortatra.wcl.CallDefinitions
import unnamed.CallUtils.getCurrentCall
import unnamed.CallUtils.isCurrentCallIncoming
import unnamed.MediaUris.abandonAudioFocus
import unnamed.MediaUris.createRecordingPath
import unnamed.MediaUris.requestAudioFocus
import unnamed.PermissionUtils.hasPermissions
import unnamed.PermissionUtils.requestPermissionsForCode
import unnamed.SheetOverlay.Companion.createOverlaySheet
import unnamed.WmcOverlayHelper.showOverlay

/**
 * type and target are read-only and public. type selects the branch in onClick, and target is held
 * as Any until that branch casts it.
 */
class ClickHandler3 private constructor(val type: Int, val target: Any) : View.OnClickListener {

    /**
     * Closes the web view screen.
     */
    private fun onClick0(activity: WebviewActivity, view: View) {
        activity.finish()
    }

    /**
     * Replaces the selection with a new empty LinkedList before reloading, so loadSelectedThreads
     * starts from no selected threads.
     */
    private fun onClick1(fragment: ChatBackupFragment, view: View) {
        fragment.selectedThreads = LinkedList()
        fragment.loadSelectedThreads()
    }

    /**
     * Pops one level of the nested menu. It removes the last entry from menuLevels and from
     * selectionSequence together so the two lists stay the same length, then redraws. With three
     * levels, the third is dropped and the second is shown. removeAt on an empty list throws
     * IndexOutOfBoundsException. The FAB is made unclickable before the redraw, so a second tap
     * can't pop again meanwhile.
     */
    private fun onClick10(fragment: PersistentMenuFragment, view: View) {
        fragment.menuFab.isClickable = false
        val menuLevels = fragment.menuLevels
        menuLevels.removeAt(menuLevels.size - 1)
        val selectionSequence = fragment.selectionSequence
        selectionSequence.removeAt(selectionSequence.size - 1)
        fragment.updateMenuItems()
    }

    /**
     * A null or empty path is logged and no result is set. Otherwise the path is handed back as
     * the gallery result.
     */
    private fun onClick11(fragment: GalleryFilePreviewFragment, view: View) {
        val filePath = fragment.currentFilePath
        if (TextUtils.isEmpty(filePath)) {
            UiLog.warn(fragment.logTag, "doSendAction", "Invalid file path!")
            return
        }
        fragment.setGalleryFileResult(filePath)
    }

    /**
     * Same call as the MultiLineFragment handler, except that the second flag is true here.
     */
    private fun onClick12(fragment: ScheduledMessagesFragment, view: View) {
        fragment.refreshContent(false, true)
    }

    private fun onClick13(fragment: HiddenConversationsFragment, view: View) {
        // The !! throws if the fragment is no longer attached to an activity.
        val activity = fragment.activity!!
        activity.finish()
    }

    private fun onClick14(fragment: NewGroupChatFragment, view: View) {
        val activity = fragment.activity!!
        activity.finish()
    }

    /**
     * Opens a chat with the bot that sent this message, and does nothing if the hosting activity
     * is gone. The history entry's data is cast to ChatbotMessage, so an item holding other data
     * throws ClassCastException. The intent is built for the bot's URI and started from the same
     * activity.
     */
    private fun onClick15(item: BaseMessageItem<*>, view: View) {
        val activity = item.chatContext.activity
        if (CompatUtils.isActivityAlive(activity)) {
            val chatMessage = ((item.historyEntry as HistoryEntryData<*>).data as ChatbotMessage)
            val intent = SharedHelperHolder.getHelper().createChatIntent(item.chatContext.requireActivity(), chatMessage.botUri)
            activity!!.startActivity(intent)
        }
    }

    /**
     * Opens the link's URL, converted to a string, through the chat context's link opener.
     */
    private fun onClick16(item: ChatMessageLinkIncoming, view: View) {
        item.chatContext.getLinkOpener().openUrl(item.chatContext.requireContext(), item.linkData.url.toString())
    }

    /**
     * Tries to open the log directory with an ACTION_VIEW intent. When safeStartFragmentActivity
     * reports false, for example because no installed app handles the intent, it logs the intent
     * and shows a snackbar instead.
     */
    private fun onClick17(action: ExportDebugFilesAction, view: View) {
        val openIntent = SharedHelperHolder.getHelper().getFileIntent("android.intent.action.VIEW", StoragePaths.logDir)
        val isSafe = AppUtils.safeStartFragmentActivity(action.screen, openIntent)
        if (!isSafe) {
            UiLog.warn(action.screen.logTag, "getSettingExtractAppInfo.onPress.loadFilesToExport.runOnUiThread.runOnUiThread", "No application to handle intent. " + openIntent)
            AppUtils.showSnackbar(action.screen.activity, R.string.debug_view_no_app, 0)
        }
    }

    private fun onClick18(fragment: CameraPhotoFragment, view: View) {
        fragment.takePicture()
    }

    /**
     * The result intent must be set before finish so the caller receives RESULT_OK with the media
     * data when this activity closes.
     */
    private fun onClick19(fragment: CameraVideoFragment, view: View) {
        val result = fragment.getMediaStoreResultIntent()
        fragment.activity!!.setResult(Activity.RESULT_OK, result)
        fragment.activity!!.finish()
    }

    private fun onClick2(fragment: BackupListFragment, view: View) {
        fragment.startPickBackupFile()
    }

    /**
     * Starts an audio recording only after passing each guard in order. If recording is already
     * running it does nothing. If storage or microphone permission is missing it requests both and
     * returns, so another tap is needed after they are granted. If audio focus is refused it shows
     * a toast, releases focus and returns.
     */
    private fun onClick20(fragment: AudioRecorderFragment, view: View) {
        val isRecording = (ByteRangeCopier.getInstance() as MediaManagerImpl).isRecording()
        UiLog.debug(fragment.logTag, "startRecorder", "isRecordingAudio=" + isRecording)
        if (isRecording) {
            return
        }
        if (!hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")) {
            requestPermissionsForCode(56, fragment.activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
            return
        }
        if (!requestAudioFocus(fragment)) {
            UiLog.debug(fragment.logTag, "startRecorder", "Unable to request audio focus")
            Toast.makeText(fragment.activity, R.string.call_settings_audio_route_no_focus, Toast.LENGTH_LONG).show()
            abandonAudioFocus(fragment)
            return
        }
        // Only a non-empty path leads to recording. The fragment is added as a recording listener
        // before startAudioRecord, so callbacks raised once recording begins can reach it. The
        // fragment's time and size limits are passed through.
        fragment.recordingPath = createRecordingPath()
        if (!TextUtils.isEmpty(fragment.recordingPath)) {
            (ByteRangeCopier.getInstance() as MediaManagerImpl).recordingListeners.add(fragment)
            (ByteRangeCopier.getInstance() as MediaManagerImpl).startAudioRecord(fragment.recordingPath, fragment.maxTime, fragment.maxSize)
        }
    }

    /**
     * Launches the app whose package findIncompatibleAppPackage returns. When the package has no
     * launch intent, or starting it fails, a warning is logged and a snackbar is shown.
     */
    private fun onClick21(fragment: IncompatibleAppsFragment, view: View) {
        val context = fragment.context!!
        val packageManager = context.packageManager
        val appPackage = IncompatibleAppsManager.findIncompatibleAppPackage(packageManager)
        val launchIntent = packageManager.getLaunchIntentForPackage(appPackage)
        val launchSuccess = launchIntent != null && AppUtils.safeStartActivity(fragment.requireContext(), launchIntent)
        if (launchSuccess) {
            return
        }
        UiLog.warn(fragment.logTag, "setComponents.setOnClickListener", "No application to open.")
        AppUtils.showSnackbar(fragment.activity, R.string.debug_view_no_app, 0)
    }

    /**
     * Same refresh call as the ScheduledMessagesFragment handler, with both flags false.
     */
    private fun onClick22(fragment: MultiLineFragment, view: View) {
        fragment.refreshContent(false, false)
    }

    private fun onClick23(fragment: ProfileOtherInfoFragment, view: View) {
        fragment.saveAndFinish()
    }

    /**
     * finish only schedules teardown, so cancelOtpProvisioning still runs on this activity
     * afterwards.
     */
    private fun onClick24(activity: ProvisioningActivity, view: View) {
        activity.finish()
        activity.cancelOtpProvisioning()
    }

    /**
     * Disables the buttons and shows a wait text on the accept button while acceptance is
     * recorded. The master switch is turned on only if it is currently off.
     */
    private fun onClick25(fragment: TermsAndConditionsFragment, view: View) {
        fragment.setButtonsEnabled(false)
        val startButtons = fragment.binding
        startButtons.acceptButton.setText(R.string.please_wait)
        UserInputController.acceptTerms()
        if (!(ControlManager.getInstance() as ControlManagerImpl).isMasterSwitchEnabled) {
            (ControlManager.getInstance() as ControlManagerImpl).setMasterSwitchEnabled(true)
        }
    }

    private fun onClick26(activity: ScanBotQRCodeActivity, v: View) {
        activity.finish()
    }

    private fun onClick27(fragment: ReportIssueFragment, view: View) {
        val activity = fragment.activity!!
        activity.finish()
    }

    private fun onClick28(fragment: SettingsAboutFragment, view: View) {
        val activity = fragment.activity!!
        activity.finish()
    }

    /**
     * Does nothing without an activity. If this activity is the root of its task, the main screen
     * is started first, so finishing doesn't leave the user outside the app.
     */
    private fun onClick29(fragment: ShareWithFragment, view: View) {
        val activity = fragment.activity ?: return
        if (activity.isTaskRoot) {
            val intent = SharedHelperHolder.getHelper().createMainIntent(fragment.context!!)
            fragment.startActivity(intent)
        }
        activity.finish()
    }

    private fun onClick3(fragment: RestoreFragment, view: View) {
        fragment.selectedThreads = LinkedList()
        fragment.loadSelectedThreads()
    }

    /**
     * Clears the backup thread info stored under this fragment's requestKey before closing, so
     * that entry is not left behind.
     */
    private fun onClick4(fragment: ThreadSelectionFragment, view: View) {
        BackupHelper.clearThreadInfoList(fragment.requestKey)
        val activity = fragment.activity!!
        activity.finish()
    }

    /**
     * button is the View given to the constructor, which may differ from the clicked view. It is
     * disabled before the shared map session closes, to stop repeat taps.
     */
    private fun onClick5(button: View, view: View) {
        button.isEnabled = false
        (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).closeSharedMapSession()
    }

    /**
     * Answers or accepts on the first tap. It first dismisses the answer dialog and disables hold,
     * reject and accept so no second action can start. An incoming current call is answered with
     * the default type. Otherwise a current call gets acceptModifyCallType for its peer. With no
     * call left, only a warning is logged.
     */
    private fun onClick6(fragment: CallsIngoingControlFragment, view: View) {
        val logTag = fragment.logTag
        fragment.dismissAnswerDialog()
        fragment.view!!.findViewById<View>(R.id.calls_hold).isEnabled = false
        fragment.view!!.findViewById<View>(R.id.calls_reject).isEnabled = false
        fragment.view!!.findViewById<View>(R.id.calls_accept_dummy).isEnabled = false
        if (isCurrentCallIncoming()) {
            CallsManager.getInstance().answerCall(CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT)
        } else {
            val currentCall = getCurrentCall()
            if (currentCall != null) {
                CallsManager.getInstance().acceptModifyCallType(currentCall.getPeer())
            } else {
                UiLog.warn(logTag, "setUIComponents.setOnClickListener", "call already ended")
            }
        }
        // The tap is then passed to the fragment's own listener, if one is set, and call actions
        // are marked disabled.
        val listener = fragment.actionClickListener
        listener?.onClick(view)
        fragment.callActionsDisabled = true
    }

    /**
     * Only sets the flag; nothing else happens on this click.
     */
    private fun onClick7(fragment: CallScreenFragment, view: View) {
        fragment.finishOnEnd = true
    }

    /**
     * Shows the dialer as a draggable overlay sheet above the fragment. The current dialer numbers
     * go into the sheet's arguments under the DIALER_NUMBERS key, and the position comes from the
     * theme attribute overlay_position_normal.
     */
    private fun onClick8(fragment: CallsOngoingControlFragment, view: View) {
        UiLog.debug(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "Dialer button | onClickListener")
        val arguments = BundleParcel.createEmpty()
        arguments.putSerializable("sg.caltevia.tpg4gvoice.DIALER_NUMBERS", fragment.dialerNumbers)
        val builder = createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_DIALER")
        builder.draggable = true
        builder.position = AttributeManager.INSTANCE.getResourceId(R.attr.overlay_position_normal)
        val sheetType = OverlaySheetType.builder("sg.caltevia.tpg4gvoice.CALLS_DIALER")
        sheetType.setArguments(arguments)
        builder.setSheetType(sheetType)
        showOverlay(fragment, builder.build())
    }

    private fun onClick9(fragment: CallsDialerFragment, view: View) {
        fragment.doDialerClickAction(fragment.currentAction)
    }

    // The type chosen by the constructor selects the action run for the target.
    override fun onClick(v: View) {
        // Any code from 0 to 28 has its own branch, and every other value, including 29 from the
        // ShareWithFragment constructor, falls to else. A target of the wrong type throws
        // ClassCastException.
        when (type) {
            0 -> onClick0((target as WebviewActivity), v)
            1 -> onClick1((target as ChatBackupFragment), v)
            2 -> onClick2((target as BackupListFragment), v)
            3 -> onClick3((target as RestoreFragment), v)
            4 -> onClick4((target as ThreadSelectionFragment), v)
            5 -> onClick5((target as View), v)
            6 -> onClick6((target as CallsIngoingControlFragment), v)
            7 -> onClick7((target as CallScreenFragment), v)
            8 -> onClick8((target as CallsOngoingControlFragment), v)
            9 -> onClick9((target as CallsDialerFragment), v)
            10 -> onClick10((target as PersistentMenuFragment), v)
            11 -> onClick11((target as GalleryFilePreviewFragment), v)
            12 -> onClick12((target as ScheduledMessagesFragment), v)
            13 -> onClick13((target as HiddenConversationsFragment), v)
            14 -> onClick14((target as NewGroupChatFragment), v)
            15 -> onClick15((target as BaseMessageItem<*>), v)
            16 -> onClick16((target as ChatMessageLinkIncoming), v)
            17 -> onClick17((target as ExportDebugFilesAction), v)
            18 -> onClick18((target as CameraPhotoFragment), v)
            19 -> onClick19((target as CameraVideoFragment), v)
            20 -> onClick20((target as AudioRecorderFragment), v)
            21 -> onClick21((target as IncompatibleAppsFragment), v)
            22 -> onClick22((target as MultiLineFragment), v)
            23 -> onClick23((target as ProfileOtherInfoFragment), v)
            24 -> onClick24((target as ProvisioningActivity), v)
            25 -> onClick25((target as TermsAndConditionsFragment), v)
            26 -> onClick26((target as ScanBotQRCodeActivity), v)
            27 -> onClick27((target as ReportIssueFragment), v)
            28 -> onClick28((target as SettingsAboutFragment), v)
            else -> onClick29((target as ShareWithFragment), v)
        }
    }

    /**
     * Kotlin callers passing a ChatMessageLinkIncoming resolve to this more specific constructor,
     * code 16, which opens the link, rather than the BaseMessageItem one, code 15.
     */
    constructor(item: ChatMessageLinkIncoming) : this(16, item)

    companion object {
        /**
         * The link item's listener for Java callers: ChatMessageLinkIncoming is a raw
         * BaseMessageItem there, so javac finds this constructor and the BaseMessageItem one
         * equally specific.
         */
        @JvmStatic
        fun forLinkItem(item: ChatMessageLinkIncoming): ClickHandler3 = ClickHandler3(item)
    }

    /**
     * The View given here is the one disabled on click, not necessarily the view that was tapped.
     */
    constructor(button: View) : this(5, button)

    constructor(fragment: ChatBackupFragment) : this(1, fragment)

    constructor(fragment: CallsDialerFragment) : this(9, fragment)

    constructor(fragment: MultiLineFragment) : this(22, fragment)

    constructor(fragment: TermsAndConditionsFragment) : this(25, fragment)

    constructor(fragment: RestoreFragment) : this(3, fragment)

    constructor(fragment: ProfileOtherInfoFragment) : this(23, fragment)

    constructor(fragment: CallsOngoingControlFragment) : this(8, fragment)

    constructor(fragment: ShareWithFragment) : this(29, fragment)

    constructor(fragment: HiddenConversationsFragment) : this(13, fragment)

    constructor(action: ExportDebugFilesAction) : this(17, action)

    constructor(fragment: GalleryFilePreviewFragment) : this(11, fragment)

    constructor(fragment: CallsIngoingControlFragment) : this(6, fragment)

    constructor(fragment: BackupListFragment) : this(2, fragment)

    constructor(fragment: CallScreenFragment) : this(7, fragment)

    constructor(fragment: AudioRecorderFragment) : this(20, fragment)

    constructor(fragment: ScheduledMessagesFragment) : this(12, fragment)

    constructor(activity: WebviewActivity) : this(0, activity)

    /**
     * Code 15 expects the item's history entry to hold a ChatbotMessage.
     */
    constructor(item: BaseMessageItem<*>) : this(15, item)

    constructor(fragment: CameraPhotoFragment) : this(18, fragment)

    constructor(fragment: CameraVideoFragment) : this(19, fragment)

    constructor(activity: ProvisioningActivity) : this(24, activity)

    constructor(activity: ScanBotQRCodeActivity) : this(26, activity)

    constructor(fragment: ThreadSelectionFragment) : this(4, fragment)

    /**
     * internal limits this constructor to callers in the same module.
     */
    internal constructor(fragment: IncompatibleAppsFragment) : this(21, fragment)

    constructor(fragment: NewGroupChatFragment) : this(14, fragment)

    constructor(fragment: PersistentMenuFragment) : this(10, fragment)

    constructor(fragment: ReportIssueFragment) : this(27, fragment)

    constructor(fragment: SettingsAboutFragment) : this(28, fragment)
}

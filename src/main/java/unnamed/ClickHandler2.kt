/*
 * Provides one click listener that many screens share. Each public constructor pairs its owner
 * with a fixed kind code, and onClick switches on that code, casts target back to the owner's type
 * and runs that screen's action. Because the primary constructor is private, kind and target can
 * only be set together through these typed constructors. The actions fall into a few groups:
 * finishing the host activity, flipping a switch, building and showing a selection or confirmation
 * dialog through unnamed.showDialog, and forwarding to a method on the owner, sometimes after a
 * validity or state check.
 */
package unnamed

import android.app.Activity
import android.hardware.Camera
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.sdk.filestore.FileStorePath
import kotlin.jvm.functions.Function0
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.announcements.RolloutBar
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity

/**
 * kind picks the branch in onClick and target is the object that branch casts and acts on; each
 * code is fixed by the constructor that was called.
 */
class ClickHandler2 private constructor(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * This constructor accepts any ViewHolder, but the code 28 branch casts target to
     * SettingsListAdapter.SwitchHolder, so callers must pass a switch holder.
     */
    constructor(owner: RecyclerView.ViewHolder)
            : this(28, owner)
    constructor(owner: PasscodeConfigurationFragment)
            : this(25, owner)
    constructor(owner: ChatBackupFragment)
            : this(1, owner)
    constructor(owner: ContactEditorFragment)
            : this(15, owner)
    constructor(owner: FastScrollableItemController)
            : this(19, owner)
    constructor(owner: ShareItem<*>)
            : this(16, owner)
    constructor(owner: ImagePreviewFragment)
            : this(20, owner)
    constructor(owner: RestoreFragment)
            : this(3, owner)
    constructor(owner: ChatbotChatInputFormFragment)
            : this(7, owner)
    constructor(owner: ShareWithComposerFragment)
            : this(11, owner)
    constructor(owner: MyQrCodeFragment)
            : this(27, owner)
    /**
     * Code 0 only invokes the given function on click, so any caller can supply an arbitrary
     * action.
     */
    constructor(owner: Function0<*>)
            : this(0, owner)
    constructor(owner: CallsIngoingControlFragment)
            : this(5, owner)
    constructor(owner: DebugServicesFragment)
            : this(17, owner)
    constructor(owner: BaseImagesShareFragment<*, *>)
            : this(12, owner)
    constructor(owner: PanelFragment)
            : this(8, owner)
    constructor(owner: MediaExchangePreviewVideoPageFragment)
            : this(22, owner)
    constructor(owner: MmsTextViewerFragment)
            : this(9, owner)
    constructor(owner: YouTubePickerFragment)
            : this(29, owner)
    constructor(owner: MyProfileBaseFragment)
            : this(23, owner)
    constructor(owner: ScheduleMessageEditFragment)
            : this(10, owner)
    constructor(owner: EnrichedCallFragment)
            : this(4, owner)
    constructor(owner: ProvisioningActivity)
            : this(26, owner)
    constructor(owner: MmsPartImageViewModel)
            : this(14, owner)
    constructor(owner: OngoingCallActionsFragment)
            : this(6, owner)
    constructor(owner: MediaExchangePreviewFilePageFragment)
            : this(21, owner)
    constructor(owner: DeviceManagementView)
            : this(18, owner)
    constructor(owner: BackupProgressFragment2)
            : this(2, owner)

    /**
     * Each branch casts target to the type its constructor accepted, acts once, and returns.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                var listener: Function0<*> = target as Function0<*>
                var state: Int = RolloutBar.DEFAULT_OFFSET
                listener.invoke()
                return
            }
            1 -> {
                var owner: ChatBackupFragment = target as ChatBackupFragment
                var state: Int = ChatBackupFragment.DEFAULT_STATE
                // The !! throws if the fragment is detached when clicked; codes 17, 18, 25 and the
                // else branch finish the activity the same way.
                owner.activity!!.finish()
                return
            }
            2 -> {
                var owner: BackupProgressFragment2 = target as BackupProgressFragment2
                var state: Int = BackupProgressFragment2.NO_RESULT
                // A live activity gets RESULT_OK before finishing, so whoever started it for a
                // result receives success. A dead activity is only logged.
                if (CompatUtils.isActivityAlive(owner.activity)) {
                    UiLog.d(owner.logTag, "setCloseButtonActivityResultClickListener", "Finishing activity!")
                    val activity: Activity? = owner.activity
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                } else {
                    UiLog.d(owner.logTag, "setCloseButtonActivityResultClickListener", "Invalid activity!")
                }
                return
            }
            3 -> {
                var owner: RestoreFragment = target as RestoreFragment
                var state: Int = RestoreFragment.INITIAL_VALUE
                val chatsSwitch = owner.binding.enableSwitch
                // Flips the switch, e.g. checked becomes unchecked.
                chatsSwitch.isChecked = !chatsSwitch.isChecked
                return
            }
            4 -> {
                var owner: EnrichedCallFragment = target as EnrichedCallFragment
                var state: Int = EnrichedCallFragment.DEFAULT_FLAG
                // With the feature off, the screen exits without disabling the actions or running the
                // deferred action.
                if (!CallSettings.isEnrichedCallEnabled()) {
                    // Finishes with result 0.
                    owner.finishWithResult(0)
                    return
                }
                // The actions are disabled before runAfterBlacklistCheck is called, and
                // EnrichedCallFragmentRunnable with code 1 is what that check is given to run.
                owner.setActionsClickable(false)
                owner.runAfterBlacklistCheck(
                    EnrichedCallFragmentRunnable(owner, 1)
                )
                return
            }
            5 -> {
                var owner: CallsIngoingControlFragment = target as CallsIngoingControlFragment
                var state: Int = CallsIngoingControlFragment.DEFAULT_ACTION
                var existingCall: CallBase? = CallUtils.getCurrentCall()
                // With no current call there is nothing to answer, so the click only logs a
                // warning.
                if (existingCall == null) {
                    UiLog.warn(owner.logTag, "setUIComponents.setOnClickListener", "invalid video call to answer")
                    return
                }
                // A connected call is answered at once. Otherwise the call is answered only if
                // requestVideoCallPermissions returns true. When it returns false, this handler
                // does nothing more and the DeferredCallTask passed in is the only follow-up.
                if (existingCall.isConnected || CallUtils.requestVideoCallPermissions(
                        owner,
                        DeferredCallTask(owner, 1)
                    )
                ) {
                    owner.answerCall()
                    return
                }
                return
            }
            6 -> {
                var owner: OngoingCallActionsFragment = target as OngoingCallActionsFragment
                var state: Int = OngoingCallActionsFragment.DEFAULT_FLAGS
                owner.startTransferAction()
                return
            }
            7 -> {
                var owner: ChatbotChatInputFormFragment = target as ChatbotChatInputFormFragment
                var state: Int = ChatbotChatInputFormFragment.DEFAULT_ZERO
                // If field 1 fails validation, focus moves to it instead of submitting, so submit
                // runs only when that field is valid.
                if (!owner.form.isFieldValid(1)) {
                    owner.focusField(1)
                    return
                }
                owner.submit()
                return
            }
            8 -> {
                var owner: PanelFragment = target as PanelFragment
                var state: Int = PanelFragment.DEFAULT_STATE
                owner.dismissPanel()
                return
            }
            9 -> {
                var owner: MmsTextViewerFragment = target as MmsTextViewerFragment
                var state: Int = MmsTextViewerFragment.MODE_SHOW_IN_CALENDAR
                // If no activity is attached, the click does nothing instead of throwing.
                owner.activity?.finish()
                return
            }
            10 -> {
                var owner: ScheduleMessageEditFragment = target as ScheduleMessageEditFragment
                var state: Int = ScheduleMessageEditFragment.EMPTY_STATE
                // Unsaved edits bring up a discard confirmation. Only an unchanged editor closes
                // at once, with both close flags false.
                if (owner.hasUnsavedChanges()) {
                    owner.showDiscardChangesDialog()
                    return
                }
                owner.close(false, false)
                return
            }
            11 -> {
                var owner: ShareWithComposerFragment = target as ShareWithComposerFragment
                var state: Int = ShareWithComposerFragment.DEFAULT_INDEX
                var activity: Activity? = owner.activity
                if (activity == null) return
                // If this activity is the task root, finishing it would leave the task empty, so
                // the main screen is started first. In either case the activity then finishes.
                if (activity.isTaskRoot) {
                    owner.startActivity(
                        SharedHelperHolder.getHelper().createMainIntent(owner.context!!)
                    )
                }
                activity.finish()
                return
            }
            12 -> {
                var owner: BaseImagesShareFragment<*, *> = target as BaseImagesShareFragment<*, *>
                // Clears the query and shows the keyboard on the same field so a new search can be
                // typed straight away.
                owner.searchInput.setText("")
                SoftKeyboardUtils.showKeyboard(owner.searchInput)
                return
            }
            14 -> {
                var owner: MmsPartImageViewModel = target as MmsPartImageViewModel
                // The chat screen is found from the clicked view. If that fragment is not alive,
                // the click is a no-op; otherwise the entry opens with that screen's maximum
                // selectable count.
                val chatEntryFragment = ChatUtils2.getChatEntryFragment(owner.mController, v)
                if (!CompatUtils.isFragmentAlive(chatEntryFragment)) return
                MediaExchangeUtils.openFileFromChat(
                    chatEntryFragment,
                    owner.entry,
                    chatEntryFragment.getMaxSelectableCount()
                )
                return
            }
            15 -> {
                var owner: ContactEditorFragment = target as ContactEditorFragment
                var state: Int = ContactEditorFragment.VERSION
                // The dialog always offers choosing an image. Taking a photo is added only when
                // the device has at least one camera, and that option is disabled while the
                // current call is muted. Resetting to the default avatar appears only when a photo
                // is already set.
                var dialogIdBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_EDIT_SELECT_PROFILE_PHOTO")
                dialogIdBuilder.setTitle(R.string.select_profile_photo)
                var dialog: WmcDialog = dialogIdBuilder.build()
                if (Camera.getNumberOfCameras() > 0) {
                    val cameraState = CameraUtils.DEFAULT_STATE
                    val enabled = !CallUtils.isCurrentCallMuted()
                    var takePhotoItemBuilder = DialogOption.createWithId("sg.caltevia.tpg4gvoice.TAKE_A_PHOTO")
                    takePhotoItemBuilder.setTitleRes(R.string.take_profile_photo)
                    takePhotoItemBuilder.isEnable = enabled
                    dialog.addOption(takePhotoItemBuilder)
                }
                var selectImageItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.SELECT_IMAGE")
                selectImageItem.setTitleRes(R.string.choose_profile_photo)
                dialog.addOption(selectImageItem)
                if (null != owner.photo) {
                    var defaultAvatarItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.PHOTO_DEFAULT")
                    defaultAvatarItem.setTitleRes(R.string.selfcare_agent_default_avatar_title)
                    dialog.addOption(defaultAvatarItem)
                }
                unnamed.showDialog(owner, dialog)
                return
            }
            16 -> {
                var owner: ShareItem<*> = target as ShareItem<*>
                var state: Int = ContentSharePageFragment.NONE
                (ContentShareManager.getInstance() as ContentShareManagerImpl).terminateContentShare(owner, null)
                return
            }
            17 -> {
                var owner: DebugServicesFragment = target as DebugServicesFragment
                var state: Int = DebugServicesFragment.INITIAL_STATE
                owner.activity!!.finish()
                return
            }
            18 -> {
                var owner: DeviceManagementView = target as DeviceManagementView
                var state: Int = DeviceManagementView.DEFAULT_STATE
                owner.activity!!.finish()
                return
            }
            19 -> {
                var owner: FastScrollableItemController = target as FastScrollableItemController
                // The clicked container's adapter position indexes items, e.g. position 3 passes
                // items[3] to the listener. With no RecyclerView, or with NO_POSITION for a
                // container not currently bound, the click is dropped.
                if (owner.recyclerView == null) return
                var selIndex: Int = owner.recyclerView!!.getChildAdapterPosition(owner.binding.container)
                if (selIndex == RecyclerView.NO_POSITION) return
                var item: FastScrollableListItem = owner.items.get(selIndex)
                owner.listener.onItemClicked(item)
                return
            }
            20 -> {
                var owner: ImagePreviewFragment = target as ImagePreviewFragment
                // The click is ignored while an image load is pending. Otherwise the sketch button
                // stops taking clicks before openEditor(2), so a second tap on it cannot open the
                // editor again.
                if (!owner.previewImageView.pendingImageLoad) {
                    owner.sketchButton.isClickable = false
                    owner.openEditor(2)
                }
                return
            }
            21 -> {
                var owner: MediaExchangePreviewFilePageFragment = target as MediaExchangePreviewFilePageFragment
                var state: Int = MediaExchangePreviewFilePageFragment.defaultPosition
                // conversationId is preferred as the file name, with the entry's file path as the
                // fallback when it is null. The MIME string is null when getConversation returns
                // null.
                var fileName: String? = owner.conversationId
                if (null == fileName) {
                    fileName = owner.entryHolder.filePath.path
                }
                var contentType: MimeType? = owner.getConversation()
                var fileMimeType: String? = contentType?.toString()
                FileUtils.openFile(owner.activity, owner, FileStorePath(fileName), fileMimeType)
                return
            }
            22 -> {
                var owner: MediaExchangePreviewVideoPageFragment = target as MediaExchangePreviewVideoPageFragment
                var state: Int = MediaExchangePreviewVideoPageFragment.DEFAULT_POSITION
                owner.onPlayClicked()
                return
            }
            23 -> {
                var owner: MyProfileBaseFragment = target as MyProfileBaseFragment
                var state: Int = MyProfileBaseFragment.DEFAULT_AVAILABILITY
                // Both status options carry the same parcel, which holds the clicked view's id, so
                // either chosen option still identifies the view that opened the dialog.
                var parcel: BundleParcel = BundleParcel.createEmpty()
                parcel.putSerializable("sg.caltevia.tpg4gvoice.VIEW_ID", v.id)
                var idBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.MY_PROFILE_SELECT_STATUS")
                idBuilder.setTitle(R.string.select_agent_status)
                var availableItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.MY_PROFILE_AVAILABLE")
                availableItem.setTitleRes(R.string.available)
                availableItem.icon = AttributeManager.INSTANCE.getResourceId(R.attr.ui2_icon_availability_available)
                availableItem.setData(parcel)
                idBuilder.addOption(availableItem)
                var busyItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.MY_PROFILE_BUSY")
                busyItem.setTitleRes(R.string.busy)
                busyItem.icon = AttributeManager.INSTANCE.getResourceId(R.attr.ui2_icon_availability_busy)
                busyItem.setData(parcel)
                idBuilder.addOption(busyItem)
                unnamed.showDialog(owner, idBuilder.build())
                return
            }
            25 -> {
                var owner: PasscodeConfigurationFragment = target as PasscodeConfigurationFragment
                var state: Int = PasscodeConfigurationFragment.ZERO2
                owner.activity!!.finish()
                return
            }
            26 -> {
                var owner: ProvisioningActivity = target as ProvisioningActivity
                var state: Int = ProvisioningActivity.STATE_NONE
                val callback = UserInputController.pendingTermsCallback
                UiLog.d("UserInput", "skipMsisdnProvisioning", "")
                // Records that the user chose not now. If incrementMsisdnSkipTimes returns false,
                // the pending request is completed as unsuccessful with an empty value.
                // msisdnCallback is cleared in every case.
                UserInputController.userSelectNotNow = true
                if (!UserInputController.incrementMsisdnSkipTimes()) {
                    UserInputController.completeMsisdnRequest(false, "")
                }
                UserInputController.msisdnCallback = null
                return
            }
            27 -> {
                var owner: MyQrCodeFragment = target as MyQrCodeFragment
                // QR states 2 and 3 ignore the click. States 4 and 5 ask for confirmation before a
                // new code is generated. Every other state requests a code directly with false.
                if (owner.qrState == 2 ||
                    owner.qrState == 3
                ) {
                    return
                }
                if (owner.qrState == 4 ||
                    owner.qrState == 5
                ) {
                    var builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.QR_CODE_GENERATE_NEW_CODE")
                    builder.setTitle(R.string.qr_code_generate_new_code_title)
                    builder.setMessage(R.string.qr_code_generate_new_code_body)
                    var negativeAction = DialogAction.negative()
                    negativeAction.setTitleRes(R.string.cancel)
                    builder.addAction(negativeAction)
                    var positiveAction = DialogAction.positive()
                    positiveAction.setTitleRes(R.string.generate_new_code)
                    builder.addAction(positiveAction)
                    unnamed.showDialog(owner, builder.build())
                    return
                }
                owner.requestQrCode(false)
                return
            }
            28 -> {
                var holder: SettingsListAdapter.SwitchHolder = target as SettingsListAdapter.SwitchHolder
                // Inverts the toggle, e.g. unchecked becomes checked. The !! throws if the holder
                // has no toggle.
                var isSelected: Boolean = holder.toggle!!.isChecked
                holder.toggle!!.setChecked(!isSelected)
                return
            }
            else -> {
                // Only code 29 reaches this branch: no constructor produces 13 or 24, and every
                // other code has its own branch.
                var owner: YouTubePickerFragment = target as YouTubePickerFragment
                var state: Int = YouTubePickerFragment.DEFAULT_STATE
                owner.activity!!.finish()
                return
            }
        }
    }
}

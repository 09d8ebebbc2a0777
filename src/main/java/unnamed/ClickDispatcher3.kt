/*
 * Routes clicks from many screens through one View.OnClickListener. Each constructor stores its
 * argument in ref and sets a fixed tag that depends only on the parameter type. onClick switches
 * on that tag and casts ref back to the matching type, so the tag and the cast in each branch must
 * stay paired. Neither field changes after construction. Most branches call a method on ref,
 * finish its activity, or start an intent. Several branches reach shared singletons
 * (ByteRangeCopier, ContentShareManager, SharedHelperHolder) instead of state held here.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import sg.caltevia.tpg4gvoice.backup.ui.ThreadsActivity
import sg.caltevia.tpg4gvoice.backup.utils.BackupHelper
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBarItem
import sg.caltevia.tpg4gvoice.components.digits.DigitsEditText
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileImagePreviewActivity
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment
import sg.caltevia.tpg4gvoice.media.ui.AudioPlayerActivity
import sg.caltevia.tpg4gvoice.multiline.ui.EditMultiLineActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils

class ClickDispatcher3 : View.OnClickListener {

    /**
     * Selects the branch in onClick; each constructor writes a distinct constant and nothing
     * changes it afterwards.
     */
    val tag: Int

    /**
     * The object a click acts on, held as Any; onClick casts it to the type implied by tag, so a
     * mismatched pair would throw ClassCastException.
     */
    val ref: Any

    constructor(ref: DismissibleDialog) {
        this.tag = 0
        this.ref = ref
    }

    /**
     * Constructor overload resolution picks the tag. For example, passing an Activity sets 28, so
     * a click runs the app-details branch.
     */
    constructor(ref: Activity) {
        this.tag = 28
        this.ref = ref
    }

    constructor(ref: TextLinkPreview) {
        this.tag = 13
        this.ref = ref
    }

    constructor(ref: ChatBackupFragment) {
        this.tag = 2
        this.ref = ref
    }

    constructor(ref: ChatMessageSharedMapIncoming) {
        this.tag = 14
        this.ref = ref
    }

    constructor(ref: CallsDialerFragment) {
        this.tag = 10
        this.ref = ref
    }

    constructor(ref: ShareItem<*>) {
        this.tag = 20
        this.ref = ref
    }

    constructor(ref: SharedMapFragment) {
        this.tag = 7
        this.ref = ref
    }

    constructor(ref: RestoreFragment) {
        this.tag = 4
        this.ref = ref
    }

    constructor(ref: CallsOngoingControlFragment) {
        this.tag = 9
        this.ref = ref
    }

    constructor(ref: MediaPreviewPageFragment) {
        this.tag = 25
        this.ref = ref
    }

    constructor(ref: ChatRevokeHostFragment) {
        this.tag = 12
        this.ref = ref
    }

    constructor(ref: MultiLineClickHandler) {
        this.tag = 26
        this.ref = ref
    }

    constructor(ref: GalleryFilePreviewFragment) {
        this.tag = 11
        this.ref = ref
    }

    constructor(ref: BackupProgressFragment) {
        this.tag = 3
        this.ref = ref
    }

    constructor(ref: WmcOverlayFragment<*, *>) {
        this.tag = 27
        this.ref = ref
    }

    constructor(ref: AudioRecorderFragment) {
        this.tag = 24
        this.ref = ref
    }

    /**
     * Tag 29 has no explicit case in onClick and is handled by the else branch.
     */
    constructor(ref: MyProfileBaseFragment) {
        this.tag = 29
        this.ref = ref
    }

    constructor(ref: EnrichedCallFragment) {
        this.tag = 6
        this.ref = ref
    }

    constructor(ref: BottomBarItem) {
        this.tag = 16
        this.ref = ref
    }

    constructor(ref: DigitsEditText) {
        this.tag = 17
        this.ref = ref
    }

    constructor(ref: ContactsListFragment) {
        this.tag = 18
        this.ref = ref
    }

    constructor(ref: ContactProfileFragment) {
        this.tag = 19
        this.ref = ref
    }

    constructor(ref: CameraPhotoFragment) {
        this.tag = 23
        this.ref = ref
    }

    constructor(ref: BackupPasscodeFragment) {
        this.tag = 5
        this.ref = ref
    }

    constructor(ref: FAQFragment) {
        this.tag = 22
        this.ref = ref
    }

    constructor(ref: ManualConfigFragment) {
        this.tag = 21
        this.ref = ref
    }

    constructor(ref: BackupFoundFragment) {
        this.tag = 1
        this.ref = ref
    }

    constructor(ref: OngoingCallActionsFragment) {
        this.tag = 8
        this.ref = ref
    }

    /**
     * Dispatches on tag; the clicked view v is read only by branch 26, which needs it to find an
     * adapter position.
     */
    override fun onClick(v: View) {
        when (tag) {
            0 -> (ref as DismissibleDialog).dismiss()
            1 -> (ref as BackupFoundFragment).markBackupInfoShown(true)
            // Inverts the switch's current checked state rather than setting a fixed value.
            2 -> (ref as ChatBackupFragment).binding.switchEnabled.let {it.isChecked = !it.isChecked}
            // openHomeIfTaskRoot runs before finish, while the activity is still alive; activity!!
            // throws if the fragment is detached.
            3 -> {
                (ref as BackupProgressFragment).openHomeIfTaskRoot()
                (ref as BackupProgressFragment).activity!!.finish()
            }
            4 -> {
                val fragment = ref as RestoreFragment
                // Does nothing when the fragment has no context.
                fragment.context?.let {
                    // Keeps only threads that are not blocked; mapping blocked ones to null and
                    // then filtering nulls gives, for example, two entries from three threads with
                    // one blocked.
                    val cache = fragment.threadsInfo.map { it: ThreadInfo ->
                        if (!it.blocked) it
                        else null
                    }.filterNotNullTo(ArrayList<ThreadInfo>())
                    // Only the cache keys go into the intent extras; the lists themselves are
                    // stored in BackupHelper under those keys.
                    BackupHelper.setThreadInfoList(cache, fragment.threadsKey)
                    BackupHelper.setThreadInfoList(fragment.selectedThreads, fragment.selectedThreadsKey)
                    // The result returns to this fragment's onActivityResult with request code 76.
                    fragment.startActivityForResult(
                        Intent(it, ThreadsActivity::class.java)
                            .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_INFO_LIST_CACHE_REQUEST_KEY", fragment.threadsKey)
                            .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SELECTED_THREADS_INFO_LIST_CACHE_REQUEST_KEY", fragment.selectedThreadsKey),
                        76)
                }
            }
            // The safe call makes this a no-op when the fragment is detached.
            5 -> {
                (ref as BackupPasscodeFragment).activity?.finish()
            }
            // Makes the composer unclickable before starting the call with the fragment's current
            // call type.
            6 -> {
                (ref as EnrichedCallFragment).setCallComposerClickable(false)
                (ref as EnrichedCallFragment).startCall((ref as EnrichedCallFragment).currentCallType, false)
            }
            // Selects tool 1, clears the draw action highlight, then moves the map to new bounds.
            7 -> {
                (ref as SharedMapFragment).toolMode = 1
                (ref as SharedMapFragment).actionLayout?.setActionSelected(SharedMapActionIds.DRAW_ACTION, false)
                (ref as SharedMapFragment).moveToNewBounds()
            }
            8 -> (ref as OngoingCallActionsFragment).showConferenceOverlay()
            // When there is no current call, only a warning is logged; otherwise content share is
            // prepared and a chat for the call's peer is opened.
            9 -> {
                val activity = ref as CallsOngoingControlFragment
                val call = CallUtils.getCurrentCall()

                if (call == null) {
                    UiLog.warn(
                        (ref as CallsOngoingControlFragment).logTag,
                        "setFragmentOnClickListeners.setOnClickListener",
                        "contentShareChat button, call does not exist"
                    )
                } else {
                    // Runs before the intent is built, so the share is prepared whether or not an
                    // app handles the intent.
                    CallUtils.prepareContentShare(call)
                    val intent = SharedHelperHolder.getHelper().openContentShareChat(PeerUtils.toUri(call.peer))
                    // Ensure we have some application to handle the intent.
                    if (!AppUtils.safeStartFragmentActivity(activity, intent)) {
                        UiLog.warn(
                            (ref as CallsOngoingControlFragment).logTag,
                            "setFragmentOnClickListeners.setOnClickListener",
                            "No application to handle intent. " + intent
                        )
                        // Shown only when AppUtils.safeStartFragmentActivity reports that the
                        // intent was not started.
                        MissedCallNotifier.showToast(2131886841)
                    }
                }
            }
            // Builds an insert-contact intent prefilled with the dialed number. If it cannot be
            // started, the branch logs a warning and shows a toast.
            10 -> {
                val fragment = ref as CallsDialerFragment
                val numberToBeAddedToContact2 = fragment.getDialedNumber()
                UiLog.debug(
                    (ref as CallsDialerFragment).logTag,
                    "setDialerBottomButtonsUiComponents.setOnClickListener",
                    "Create new contact with number: $numberToBeAddedToContact2"
                )
                val insertContactIntent = SharedHelperHolder.getHelper().createInsertContactIntent(
                    fragment.activity,
                    numberToBeAddedToContact2
                )
                if (!AppUtils.safeStartFragmentActivity(fragment, insertContactIntent)) {
                    UiLog.warn(
                        fragment.logTag,
                        "setDialerBottomButtonsUiComponents.setOnClickListener",
                        "No application to handle intent. $insertContactIntent"
                    )
                    AppUtils.showToast(
                        fragment.activity,
                        2131886111, 0
                    )
                }
            }
            // Sets the gallery file result to null.
            11 -> {
                (ref as GalleryFilePreviewFragment).setGalleryFileResult(null)
            }
            // activity!! throws when the fragment is not attached.
            12 -> {
                (ref as ChatRevokeHostFragment).activity!!.finish()
            }
            // Opens the link's URL as a string, using the chat context for both the opener and the
            // Android context.
            13 -> {
                (ref as TextLinkPreview).chatContext.getLinkOpener().openUrl((ref as TextLinkPreview).chatContext.requireContext(), (ref as TextLinkPreview).linkData.url.toString())
            }
            // Unwraps the history entry's data as EnrichedCallingSharedModuleData; the cast chain
            // throws if the entry holds another type.
            14 -> {
                val data =
                    ((((ref as BaseMessageItem<*>).historyEntry as HistoryEntryData<*>))).data as EnrichedCallingSharedModuleData
                // The peer and id identify the item to preview; the two trailing integers are
                // passed through unchanged.
                MediaExchangeUtils.openMediaExchangePreview(
                    (ref as BaseMessageItem<*>).chatContext,
                    data.peer,
                    data.id,
                    262144,
                    15
                )
            }
            // Acts as a play/pause toggle on the shared media manager. The target player is
            // reached through the bar item's listener.
            16 -> {
                val player = ((ref as BottomBarItem).listener as CallbackDispatcher2).target as AudioPlayerActivity
                // Pauses if any audio file is playing, without checking whether it is this
                // player's file.
                if ((ByteRangeCopier.getInstance() as MediaManagerImpl).isAudioFilePlaying()) {
                    (ByteRangeCopier.getInstance() as MediaManagerImpl).pauseAudio()
                } else {
                    // Logs the current stream volume before starting playback.
                    UiLog.debug(
                        player.tag,
                        "createPlayAction.setAction",
                        "Media Volume Level: " + (player.getSystemService("audio") as AudioManager).getStreamVolume(3)
                    )
                    val mediaManager = ByteRangeCopier.getInstance()
                    // Playback starts from the player's filePath; -1 is passed as the second
                    // argument.
                    val audioPath = player.filePath
                    (mediaManager as MediaManagerImpl).playAudio(audioPath, -1)
                }
            }
            // Shows the cursor only when the field has text; an empty field leaves cursor
            // visibility as it was.
            17 -> {
                val editText: EditText = ref as DigitsEditText
                if (editText.length() != 0) {
                    editText.isCursorVisible = true
                }
            }
            18 -> {
                (ref as ContactsListFragment).activity?.finish()
            }
            19 -> {
                // The contact id travels as an intent extra to the profile image preview.
                val contactId = (ref as ContactProfileFragment).contactId
                val intent1 = Intent((ref as ContactProfileFragment).context, ProfileImagePreviewActivity::class.java)
                intent1.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID", contactId)
                (ref as ContactProfileFragment).startActivity(intent1)
            }
            // Ends the content share for this item through the shared manager; the second argument
            // is null.
            20 -> {
                (ContentShareManager.getInstance() as ContentShareManagerImpl).terminateContentShare((ref as ShareItem<*>), null)
            }
            21 -> (ref as ManualConfigFragment).activity!!.finish()
            22 -> (ref as FAQFragment).activity!!.finish()
            // Flips the front/back camera flag. Steps run in order: show loading, flip the flag,
            // copy it into the activity intent when present, switch the preview, then refresh the
            // UI.
            23 -> {
                (ref as CameraPhotoFragment).setLoading(true)
                (ref as CameraPhotoFragment).frontCamera = !(ref as CameraPhotoFragment).frontCamera
                val activity = (ref as CameraPhotoFragment).activity
                if (activity != null && activity.intent != null)
                    // Writing the flag into the activity's intent keeps the current choice there
                    // alongside the fragment field.
                    activity.intent!!.putExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA",
                        (ref as CameraPhotoFragment).frontCamera)
                (ref as CameraPhotoFragment).loadingView.visibility = View.VISIBLE
                (ref as CameraPhotoFragment).cameraPreview.switchCamera()
                (ref as CameraPhotoFragment).refreshUi()
            }
            // Stops recording on the shared media manager before releasing the lock held for this
            // fragment.
            24 -> {
                (ByteRangeCopier.getInstance() as MediaManagerImpl).stopAudioRecord()
                MediaUris.releaseLock((ref as AudioRecorderFragment))
            }

            25 -> {
                (ref as MediaPreviewPageFragment).toggleInfoVisibility() }
            // Resolves the clicked row through the RecyclerView. NO_POSITION means the view has no
            // current adapter position, so nothing opens.
            26 -> {
                val fragment = (ref as MultiLineClickHandler).fragment
                val position =
                    fragment.recyclerView.getChildAdapterPosition(v)
                if (position == RecyclerView.NO_POSITION) {
                    UiLog.error(fragment.logTag, "onClick", "Invalid position found!")
                } else {
                    // Uses the adapter position from v to index the items list.
                    val data = fragment.adapter.items[position]
                    // A missing item is logged as invalid and never opens the editor.
                    if (data == null) {
                        UiLog.error(
                            fragment.logTag,
                            "onClick",
                            "Invalid item found! Position= $position"
                        )
                    } else {
                        // The selected item goes to EditMultiLineActivity as an extra.
                        val intent = Intent(fragment.context, EditMultiLineActivity::class.java)
                        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_MULTI_LINE_ITEM", data)
                        fragment.startActivity(intent)
                    }
                }
            }
            27 -> {
                (ref as WmcOverlayFragment<*, *>).dialog?.cancel()
            }
            // Opens the app-details screen for this activity. If no app handles it, the branch
            // logs a warning and shows a toast.
            28 -> {
                val activity1 = ref as Activity
                val request = SharedHelperHolder.getHelper().createAppDetailsIntent(activity1)

                // Ensure we have some application to handle the intent
                if (!AppUtils.safeStartActivity(activity1, request)) {
                    UiLog.warn("PermissionUtils", "showPermissionFailedSnackbar.setAction", "No application to handle intent. $request")
                    AppUtils.showToast(activity1, 2131886111, 0)
                }
            }
            else -> {
                // Reached for tag 29. Builds a photo-selection sheet whose items are the profile's
                // onboarding pages and shows it over the fragment.
                val onboardingPages = (ref as MyProfileBaseFragment).getOnboardingPages()
                val overlay = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_PHOTO")
                val sheetType = ListPayloadBuilder()
                sheetType.setItems(onboardingPages)
                overlay.setSheetType(sheetType);
                WmcOverlayHelper.showOverlay(
                    (ref as MyProfileBaseFragment),
                    overlay.build())
            }
        }
    }
}

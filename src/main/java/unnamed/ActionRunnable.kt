/*
 * Bundles many small deferred actions into one Runnable. Each secondary constructor takes one kind
 * of target and fixes taskId for it, and run switches on taskId, casts target back to that type
 * and performs the matching step. Because the primary constructor is private, a taskId is only
 * ever paired with the target type its constructor names, which keeps the casts in run matching.
 * The actions include toolbar and list refreshes, an address-book sync that reschedules itself
 * with a doubling delay, a direct Room query over RAW_CONTACT, an image share flow, and camera
 * focus and preview handling. Two branches hand their UI work on through runOnUiThread with
 * another runnable instead of doing it inline.
 */
package unnamed

import android.database.Cursor
import android.text.TextUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow

import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntryData

import java.io.File
import java.util.ArrayList

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileSectionItem
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.core.CoreUserInputService
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.devicemanagement.DeviceManagement
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.media.camera.CameraActivity
import sg.caltevia.tpg4gvoice.media.camera.CameraController
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment
import sg.caltevia.tpg4gvoice.media.ui.AudioPlayerActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.BitmapUtils
import com.dortatra.wcl.NABContact

/**
 * Runs one of several deferred actions on [target]; the action is chosen by [taskId],
 * which each constructor sets according to the type of its target.
 */
class ActionRunnable private constructor(
    val taskId: Int,
    val target: Any
) : Runnable {

    /**
     * Each call re-reads the target's current fields, so running the same instance twice repeats
     * its step against whatever the target holds at that moment.
     */
    override fun run() {
        // taskId values 0 to 28 and 30 have their own branch; 29, set only by the
        // ChatMediaExchangeFragment constructor, reaches the final else branch.
        when (taskId) {
            // After a history page loads: the entries queued meanwhile are processed.
            0 -> MediaExchangeFragment.flushPendingEntries(target as MediaExchangeFragment)

            1 -> {
                val groupChatFragment = target as GroupMmsChatFragment
                // The icon is read from getTitleIcon() when this runs, not when the runnable was
                // made.
                groupChatFragment.toolbar.setDrawable(
                    groupChatFragment.getTitleIcon(),
                    true
                )
            }

            2 -> {
                val singleChatFragment = target as SingleChatFragment
                // Shows a dialog tagged CHAT_SHARE_ACTION_ON_DISABLED_STATE with a negative and a
                // positive action; the four resource ids give the title, the message and the two
                // button labels.
                unnamed.showDialog(
                    singleChatFragment,
                    WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SHARE_ACTION_ON_DISABLED_STATE")
                            .setTitle(2131887058)
                            .setMessage(2131887057)
                            .addAction(DialogAction.negative().setTitleRes(2131887007))
                            .addAction(
                                DialogAction.positive().setTitleRes(2131887076)
                            )
                            .build()
                )
            }

            3 -> {
                val chatBaseFragment = target as ChatBaseFragment
                Toast.makeText(
                    chatBaseFragment.activity,
                    2131886638,
                    Toast.LENGTH_SHORT
                ).show()
            }

            4 -> {
                val groupChatFragment = target as GroupChatFragment
                groupChatFragment.updateToolbar2()
                groupChatFragment.updateChatHeader()
            }

            5 -> {
                val detailsFragment = target as SingleChatDetailsFragment
                // Defers again: the add_participant step is wrapped in a UiTaskRunnable and handed
                // to the fragment's runOnUiThread instead of being done here.
                detailsFragment.runOnUiThread(UiTaskRunnable(detailsFragment, "add_participant"))
            }

            6 -> {
                val composerFragment = target as ChatComposerFragment
                // The failure is logged first, then a short Snackbar is shown on the activity's
                // content view, android.R.id.content.
                UiLog.warn(
                    composerFragment.logTag,
                    "onLoadFailed.runOnUiThread",
                    "Error loading background image"
                )
                Snackbar.make(
                    composerFragment.activity!!.findViewById(android.R.id.content),
                    2131886580,
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            // Re-enables the add-contact item in the host's toolbar menu.
            7 -> (target as MenuFragment).host.toolbar.setMenuItemEnabled(
                R.id.menu_contacts_menu_add_contact,
                true
            )

            8 -> {
                val chatGroupInvitationMessage = target as ChatGroupInvitationMessage
                val position = chatGroupInvitationMessage.selectedPosition
                // -1 stands for no selected item, so only a real position triggers the single-item
                // refresh.
                if (position != -1) {
                    chatGroupInvitationMessage.adapter.safeNotifyItemChanged(position)
                }
            }

            9 -> {
                val searchQueryListener = target as SearchQueryListener
                val listener = searchQueryListener.listener
                // With no listener set the query is dropped; otherwise the listener gets the query
                // value held when this runs.
                if (listener != null) {
                    listener.onSearchQuery(searchQueryListener.query)
                }
            }

            10 -> {
                val contactManagerImpl = target as ContactManagerImpl
                val nabContacts = ArrayList<NABContact>()
                // The show_all_contacts preference, defaulting to true, is passed as the first
                // argument; a null result is treated as a failed address-book query.
                val contacts = ContactsDataSource.getAllContactsWithRetry(
                    PreferencesManager.getUserInstance(true).preferences.getBoolean(
                        "show_all_contacts", true
                    ), false
                )
                if (contacts == null) {
                    UiLog.warn(
                        "NABContactManagerImpl",
                        "replaceRemoteContacts.runnable",
                        "Native Address Book query failed, retrying in " + contactManagerImpl.retryDelay + " seconds.."
                    )
                    // Failure path: the invalidate task is posted again after retryDelay seconds,
                    // converted to milliseconds, so with retryDelay 5 the first wait is 5000 ms.
                    contactManagerImpl.handler.postDelayed(
                        contactManagerImpl.invalidateTask,
                        (contactManagerImpl.retryDelay * 1000).toLong()
                    )
                    // Doubled only after the post, so this attempt waits the old value and the
                    // next failure waits twice as long; from 5 the waits go 5 s, 10 s, 20 s for
                    // repeated failures.
                    contactManagerImpl.retryDelay *= 2
                } else {
                    for (c in contacts.values) {
                        // Each contact becomes a NABContact built together with the stream
                        // openThumbnailInputStream returns for its id.
                        nabContacts.add(
                            NabContactFactory.buildContactWithStream(
                                c,
                                ContactsDataSource.openThumbnailInputStream(c.id)
                            )
                        )
                    }
                    // Subscribes to contact list changes only after a successful read, so a failed
                    // attempt leaves no subscription behind. Each success overwrites the stored
                    // contactSubscription.
                    contactManagerImpl.contactSubscription =
                        COMLibApp.comLibInstance().apis().nab().subscribeEventContactListChanged(
                            CallbackDispatcher2(contactManagerImpl)
                        )
                    UiLog.debug(
                        "NABContactManagerImpl",
                        "replaceRemoteContacts.runnable",
                        "nabContacts.size=" + nabContacts.size
                    )
                    // The whole list is handed over in one replaceContactList call with
                    // SMS_LATCHING, after the subscription above has been stored.
                    COMLibApp.comLibInstance().apis().nab()
                        .replaceContactList(ContactSyncCallbacks.SMS_LATCHING, nabContacts)
                }
            }

            11 -> {
                val nabContactsEventsManager = target as NabContactsEventsManager
                // Reads every RAW_CONTACT row through the DAO's database with a hand-built Room
                // query rather than a DAO method.
                val rawContactsDao = WmcDatabase.getInstance().transactionDao as RawContactDao_Impl
                // acquire takes a pooled query with 0 bind arguments; it has to be released, which
                // the finally block below does.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM RAW_CONTACT", 0)
                // Room's check that this blocking read is not made inside a suspending
                // transaction; it throws if it is.
                rawContactsDao.database.assertNotSuspendingTransaction()
                // false asks for no in-memory copy of the cursor and null gives no cancellation
                // signal.
                val cursor: Cursor = androidx.room.util.query(
                    rawContactsDao.database,
                    query,
                    false,
                    null
                )
                val rawContactsList: List<RawContact>
                try {
                    // A missing column makes getColumnIndexOrThrow throw; the finally still closes
                    // the cursor and releases the query, and the exception leaves this branch
                    // before rawContactsList is used.
                    val columnIndexOrThrow: Int =
                        getColumnIndexOrThrow(cursor, "_id")
                    val columnIndexOrThrow2: Int =
                        getColumnIndexOrThrow(cursor, "CONTACT_ID")
                    val columnIndexOrThrow3: Int =
                        getColumnIndexOrThrow(cursor, "LOOKUP_KEY")
                    val columnIndexOrThrow4: Int =
                        getColumnIndexOrThrow(cursor, "VERSION")
                    val columnIndexOrThrow5: Int =
                        getColumnIndexOrThrow(cursor, "EXTRA_CONTACT_DATA")
                    // Presized from getCount() so the list need not grow while rows are added; an
                    // empty table gives an empty list.
                    val arrayList: ArrayList<RawContact> =
                        ArrayList(cursor.getCount())
                    while (cursor.moveToNext()) {
                        val rawContact = RawContact()
                        rawContact.rawContactId = cursor.getLong(columnIndexOrThrow)
                        rawContact.contactId = cursor.getLong(columnIndexOrThrow2)
                        rawContact.lookupKey = cursor.getString(columnIndexOrThrow3)
                        rawContact.version = cursor.getLong(columnIndexOrThrow4)
                        rawContact.extraContactData = cursor.getString(columnIndexOrThrow5)
                        arrayList.add(rawContact)
                    }
                    rawContactsList = arrayList
                } finally {
                    // Runs on success and on any exception, so neither the cursor nor the pooled
                    // query stays open.
                    cursor.close()
                    query.release()
                }
                UiLog.debug(
                    "AndroidWithNabAddressBookEventsManager",
                    "checkForInitialChanges.runnable",
                    "mRawContacts.size=" + rawContactsList.size
                )
                // Stored before checkAddressBook so that the completion step sees the freshly
                // loaded list.
                nabContactsEventsManager.contactSnapshot = rawContactsList
                // true is passed exactly when RAW_CONTACT returned no rows.
                nabContactsEventsManager.checkAddressBook(rawContactsList.isEmpty())
            }

            12 -> {
                val contactEditorFragment =
                    target as ContactEditorFragment
                // view!! requires the fragment's view to exist when this runs.
                val toolbarImage = contactEditorFragment.view!!
                    .findViewById<ImageView>(R.id.contact_editor_toolbar_icon)
                val photo = contactEditorFragment.photo
                // A stored photo is cropped into a circle at its own width and height; without one
                // the icon uses the resource AttributeManager resolves for the given id.
                if (photo != null) {
                    toolbarImage.setImageBitmap(
                        BitmapUtils.createCircleBitmap(
                            photo,
                            photo.getWidth(),
                            contactEditorFragment.photo.getHeight()
                        )
                    )
                } else {
                    toolbarImage.setImageResource(
                        AttributeManager.INSTANCE.getResourceId(2130968748)
                    )
                }
            }

            13 -> {
                val profileFragment = target as ContactProfileFragment
                // The profile parts are refreshed first, then CallSettings.refresh() runs, and
                // only after that is the adapter inspected.
                profileFragment.updateLastSeen()
                profileFragment.updateNameDrawable()
                profileFragment.updateTitle()
                profileFragment.updateBlockMenuTitle()
                profileFragment.getPresenceData()
                CallSettings.refresh()
                // The cast requires getPositionsByType to return an ArrayList.
                val pendingSelectableItemPositions =
                    profileFragment.profileAdapter!!.getPositionsByType(0) as ArrayList<Int>
                // Only the first position returned by getPositionsByType(0) is deselected and
                // refreshed. Any others stay as they are.
                if (!pendingSelectableItemPositions.isEmpty()) {
                    val i = pendingSelectableItemPositions[0]
                    val item = profileFragment.profileAdapter!!.getItem(i) as ProfileSectionItem
                    // checkConfiguration() runs before the item is deselected and redrawn.
                    profileFragment.checkConfiguration()
                    item.selected = false
                    profileFragment.profileAdapter!!.safeNotifyItemChanged(i)
                }
            }

            14 -> {
                val imageShareFragment = target as ImageShareFragment
                UiLog.debug(
                    imageShareFragment.logTag,
                    "shareImage.runnable",
                    "Starting image share!"
                )
                // prepareShare() runs before any file lookup, so it happens on every path,
                // including those that end in TaskRunnable11.
                imageShareFragment.prepareShare()
                // Three outcomes: no URI for the file runs ActionRunnable18 and stops; a started
                // share activity stops; anything else, no file or no app for the intent, ends in
                // TaskRunnable11 on the UI thread.
                var extractedImageFile: File? = null
                // TextUtils.isEmpty is true for null as well as empty, so either skips the lookup
                // and leaves the file null.
                if (!TextUtils.isEmpty(imageShareFragment.photoFileId)) {
                    extractedImageFile =
                        (ChatbotProviderHolder.getInstance() as FileManagerImpl).getFile(
                            imageShareFragment.photoFileId
                        )
                }
                if (extractedImageFile != null) {
                    // The MIME type taken from the path is used both to build the URI and for the
                    // share intent.
                    val mimeType = MediaTypes.getMimeType(extractedImageFile.path)
                    val imageUri = FileConnectionProvider.INSTANCE.getUriForPath(extractedImageFile.path, mimeType)
                    if (imageUri == null) {
                        imageShareFragment.runOnUiThread(ActionRunnable18(imageShareFragment, extractedImageFile))
                        return
                    }
                    val shareIntent =
                        SharedHelperHolder.getHelper().createShareIntent(imageUri, mimeType)
                    // true means an activity took the intent and the branch ends; false falls
                    // through to the warning and then TaskRunnable11.
                    if (AppUtils.safeStartFragmentActivity(imageShareFragment, shareIntent)) {
                        return
                    }
                    UiLog.warn(
                        imageShareFragment.logTag,
                        "shareImage.runnable",
                        "No application to handle intent=$shareIntent"
                    )
                }
                imageShareFragment.runOnUiThread(TaskRunnable11(imageShareFragment))
            }

            15 -> {
                val deleteContactTask = target as DeleteContactTask
                // The link row is deleted before the log and before taskFinishedHandler is told,
                // so the handler only hears of the task once deleteById has returned.
                WmcDatabase.getInstance().getLinkDao().deleteById(deleteContactTask.contactId)
                UiLog.trace(
                    "AndroidWithNabAddressBookEventDeleteContactTask",
                    "handleOnContactRemoved.runnable",
                    "Record deleted. contactId=" + deleteContactTask.contactId
                )
                deleteContactTask.taskFinishedHandler.onAction()
            }

            16 -> {
                val controlManagerImpl = target as ControlManagerImpl
                (DeviceManagement.getInstance() as DeviceManagementImpl).unsubscribe(
                    controlManagerImpl
                )
                // The unsubscribe from device management is done before reconfigure state 7 is
                // handled.
                controlManagerImpl.handleNewReconfigureState(7)
            }

            17 -> {
                val userInputService = target as CoreUserInputService
                val controlManager = ControlManager.getInstance() as ControlManagerImpl
                // The service leaves the control manager's listeners, when it is there, before it
                // is stopped, so it is no longer in that list once it stops.
                if (controlManager.listeners.contains(userInputService)) {
                    controlManager.listeners.remove(userInputService)
                }
                CoreUserInputService.stopService()
            }

            18 -> (target as DeviceManagementImpl).subscribeEvents()

            19 -> {
                val chatbotMessage = target as ChatbotMessage
                // The updated (displayed) chatbot file transfer is handled as any transfer event,
                // with its own displayed state and no error.
                FileTransferManager.notifyFileTransferEvent(
                    (HistoryEntryUtils.getChatbotMessageEntry(chatbotMessage) as HistoryEntryData<*>).data as FileTransferInfo,
                    false
                )
            }

            // Only reports a cancel to the file processor's listener.
            20 -> (target as FileProcessorParams).mListener.onCancel()

            21 -> {
                val preProcessorParams = target as PreProcessorParams
                val listener = preProcessorParams.listener
                // The message marks the case where every selected file was empty; wrapError pairs
                // this exception with the processor's current operation.
                val exception = RuntimeException("only empty files have been selected, operation terminated")
                // Requires the listener to be a RecipientStateProcessor; the error state is
                // written into its transferStateStore.
                val processor = listener as RecipientStateProcessor
                val errorState = ErrorFileOperationState.wrapError(processor.operation, exception)
                processor.transferStateStore.updateState(errorState)
            }

            22 -> (target as SeekBehaviorHelper).updatePlayPauseView()

            23 -> {
                val cameraController = target as CameraController
                UiLog.debug(cameraController.logTag, "Camera", "Timeout triggered")
                // focusLocked (set while the focus moves, CameraAutoFocusMoveListener) is cleared
                // before the callback runs, so the callback already sees focusing as over. The
                // timeout is reported as a failed focus (false), then the focus mode is set again.
                cameraController.focusLocked = false
                val autoFocusCallback = cameraController.autoFocusCallback
                // A null callback skips the report, but setAutoFocus() below runs in either case.
                if (autoFocusCallback != null) {
                    autoFocusCallback.onAutoFocus(false, cameraController.camera)
                }
                cameraController.setAutoFocus()
            }

            24 -> {
                val cameraActivity = target as CameraActivity
                // The activity's UI follows the camera state (postUiUpdate). While triggered, busy
                // or with the camera not open, the labels are hidden and the gestures locked, as
                // setLoading does. Otherwise labels and gestures are set for the active mode.
                if (cameraActivity.triggered || cameraActivity.isBusy() || cameraActivity.isCameraClosed()) {
                    cameraActivity.setLoading(cameraActivity.triggered)
                } else {
                    cameraActivity.updateLabels()
                    cameraActivity.updateOverlay()
                }
            }

            25 -> {
                val videoFragment = target as CameraVideoFragment
                // isResumed is read when this runs, not when it was posted; a resumed fragment
                // with a null preview also does nothing.
                if (!videoFragment.isResumed) {
                    UiLog.debug(videoFragment.logTag, "onResume.post", "Fragment is no longer resumed")
                } else if (videoFragment.preview != null) {
                    // The fragment is added as a camera listener first; a recording in progress is
                    // then restarted with startRecording(true), otherwise a pending preview init
                    // is retried.
                    videoFragment.camera.addListener(videoFragment)
                    if (!videoFragment.isRecording) {
                        videoFragment.preview.retryInitIfPending()
                    } else {
                        videoFragment.startRecording(true)
                    }
                }
            }

            26 -> (target as AudioPlayerActivity).setupBottomBar()

            // Here target is the file path to unregister (and delete), taken from the String constructor.
            27 -> (ChatbotProviderHolder.getInstance() as FileManagerImpl).unregisterFileFromPath(target as String)

            // The contacts cache loaded: the header names the group from its participants.
            28 -> (target as GroupChatDetailsFragment).refreshHeader()

            // The group creation was canceled: the composer's done item, disabled while it ran, is
            // enabled again (ActionRunnable18 kind 0 does the same once the group is ready).
            30 -> {
                val fragment = (target as GroupMmsCreatedCallback).fragment
                // Nothing happens if the fragment is no longer alive or has no toolbar.
                if (CompatUtils.isFragmentAlive(fragment)) {
                    fragment.toolbar?.setMenuItemEnabled(R.id.menu_tabbed_chat_options_menu_profile, true)
                }
            }

            else -> FileOperationHelper.showToast((target as ChatMediaExchangeFragment).requireContext())
        }
    }

    /**
     * Each secondary constructor pairs one target type with one fixed taskId; they are the only
     * way to build an instance.
     */
    constructor(target: DeviceManagementImpl) : this(18, target)

    constructor(target: DeleteContactTask) : this(15, target)

    constructor(target: SeekBehaviorHelper) : this(22, target)

    constructor(target: MediaExchangeFragment) : this(0, target)

    constructor(target: ChatbotMessage) : this(19, target)

    constructor(target: ContactEditorFragment) : this(12, target)

    constructor(target: GroupChatDetailsFragment) : this(28, target)

    constructor(target: GroupMmsCreatedCallback) : this(30, target)

    constructor(target: NabContactsEventsManager) : this(11, target)

    constructor(target: GroupMmsChatFragment) : this(1, target)

    constructor(target: ChatComposerFragment) : this(6, target)

    constructor(target: String) : this(27, target)

    constructor(target: ChatBaseFragment) : this(3, target)

    constructor(target: SingleChatDetailsFragment) : this(5, target)

    constructor(target: ImageShareFragment) : this(14, target)

    /**
     * 29 has no branch of its own in run; it ends in the final else, which shows a toast through
     * FileOperationHelper using this fragment's context.
     */
    constructor(target: ChatMediaExchangeFragment) : this(29, target)

    constructor(target: ChatGroupInvitationMessage) : this(8, target)

    constructor(target: ContactProfileFragment) : this(13, target)

    constructor(target: ControlManagerImpl) : this(16, target)

    constructor(target: CoreUserInputService) : this(17, target)

    constructor(target: CameraActivity) : this(24, target)

    constructor(target: CameraController) : this(23, target)

    constructor(target: CameraVideoFragment) : this(25, target)

    constructor(target: AudioPlayerActivity) : this(26, target)

    constructor(target: ContactManagerImpl) : this(10, target)

    constructor(target: PreProcessorParams) : this(21, target)

    constructor(target: GroupChatFragment) : this(4, target)

    constructor(target: FileProcessorParams) : this(20, target)

    constructor(target: SingleChatFragment) : this(2, target)

    constructor(target: SearchQueryListener) : this(9, target)

    constructor(target: MenuFragment) : this(7, target)
}

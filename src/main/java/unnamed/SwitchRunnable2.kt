/*
 * Packs many unrelated deferred actions into one Runnable. Each public constructor pairs one
 * target type with a fixed actionId, and run() switches on that id, casts target back to that type
 * and performs that action. The actions range from showing dialogs and refreshing views to
 * re-subscribing managers to library events, and a full storage migration run for a
 * StorageMigrationService. Instances hold only their id and target, and shared state lives in the
 * singletons the branches fetch. Nothing in run() marks an instance as used, so each call repeats
 * its action.
 */
package unnamed

import android.content.ContentValues
import android.hardware.Camera.CameraInfo

import androidx.core.app.NotificationManagerCompat

import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.NABDefinitions
import com.dortatra.wcl.sdk.filestore.FileStore

import java.io.File

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.chats.links.LinksManager
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar
import sg.caltevia.tpg4gvoice.components.slidingpanel.SlidingPanel
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.control.migration.StorageMigrationService
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity
import sg.caltevia.tpg4gvoice.location.LocationManager
import sg.caltevia.tpg4gvoice.media.camera.CameraController
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment
import sg.caltevia.tpg4gvoice.media.camera.CameraPreview
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.storage.StorageManager

/**
 * run() relies on target's runtime type matching actionId, and a mismatch fails with
 * ClassCastException at the cast in that branch. The private constructor keeps outside code to the
 * id and type pairs set by the constructors below.
 */
class SwitchRunnable2 private constructor(val actionId: Int, val target: Any) : Runnable {

    /**
     * run() dispatches on the ids given in these constructor delegations.
     */
    constructor(chatListFragment: ChatListFragment) : this(0, chatListFragment)

    constructor(groupChatFragment: GroupChatFragment) : this(1, groupChatFragment)

    constructor(groupChatDetailsFragment: GroupChatDetailsFragment) : this(2, groupChatDetailsFragment)

    constructor(detailsCallback: GroupChatDetailsFragment.ChatDetailsCallback) : this(3, detailsCallback)

    constructor(singleChatDetailsFragment: SingleChatDetailsFragment) : this(4, singleChatDetailsFragment)

    constructor(singleChatStarter: SingleChatStarter) : this(5, singleChatStarter)

    constructor(singleChatComposerFragment: SingleChatComposerFragment) : this(6, singleChatComposerFragment)

    constructor(fileTransferMessageView: FileTransferMessageView<*>) : this(7, fileTransferMessageView)

    constructor(bottomBar: BottomBar) : this(8, bottomBar)

    constructor(slidingPanel: SlidingPanel) : this(9, slidingPanel)

    constructor(contactManagerImpl: ContactManagerImpl) : this(10, contactManagerImpl)

    constructor(contactsLoader: AndroidContactsCacheManager) : this(11, contactsLoader)

    constructor(contactEditorFragment: ContactEditorFragment) : this(12, contactEditorFragment)

    constructor(contactsSyncMgr: ContactsSyncManager) : this(13, contactsSyncMgr)

    constructor(controlMgr: ControlManagerImpl) : this(14, controlMgr)

    constructor(migrationService: StorageMigrationService) : this(15, migrationService)

    constructor(extIntentReceiverActivity: ExternalIntentReceiverActivity) : this(16, extIntentReceiverActivity)

    constructor(searchPresenter: SearchLanguagePresenter) : this(17, searchPresenter)

    constructor(behaviorHelper: SeekBehaviorHelper) : this(19, behaviorHelper)

    constructor(controller: CameraController) : this(20, controller)

    constructor(fragment: CameraPhotoFragment) : this(21, fragment)

    constructor(cameraPreview: CameraPreview) : this(22, cameraPreview)

    constructor(act: ImagePreviewFragment) : this(23, act)

    constructor(fragment: AudioRecorderFragment) : this(24, fragment)

    constructor(fragment: MediaExchangeFragment) : this(25, fragment)

    constructor(fragment: MediaPreviewAudioFragment) : this(26, fragment)

    constructor(fragment: MediaPreviewPageFragment) : this(27, fragment)

    constructor(receiver: NotificationBroadcastReceiver) : this(28, receiver)

    constructor(tracker: SessionStatusForegroundManager) : this(29, tracker)

    override fun run() {
        // Every id without a branch of its own, 29 or any other number, is treated as a
        // SessionStatusForegroundManager in the else branch.
        when (actionId) {
            0 -> (target as ChatListFragment).setLoading(false)
            // Builds a dialog with one positive action, keyed by the given string, and shows it
            // with the fragment as host through the package-level showDialog. Cases 6 and 21
            // follow the same builder pattern.
            1 -> (target as GroupChatFragment).let {
                val builder = WmcDialog.builder("com.example.messenger.CHAT_BLOCKED_PARTICIPANTS_WARNING")
                builder.setTitle(2131888359)
                builder.setMessage(2131886615)
                val okAction = DialogAction.positive()
                okAction.setTitleRes(2131887009)
                builder.addAction(okAction)
                unnamed.showDialog(it, builder.build())
            }
            // Refreshes the menu, the options dialog and the header, then reports toolbar info as
            // false. Case 3 runs the same three refreshes on the callback's fragment but leaves
            // the toolbar info alone.
            2 -> (target as GroupChatDetailsFragment).let {
                it.updateMenuItemVisibility()
                it.showChatOptionsDialog()
                it.refreshHeader()
                it.onToolbarInfoVisibilityChanged(false)
            }
            3 -> (target as GroupChatDetailsFragment.ChatDetailsCallback).let {
                val fragment = it.fragment
                fragment.updateMenuItemVisibility()
                fragment.showChatOptionsDialog()
                fragment.refreshHeader()
            }
            // The toolbar info flag is whether the adapter holds no items: an empty list passes
            // true, and any item passes false.
            4 -> (target as SingleChatDetailsFragment).let {
                it.updateHeader()
                it.loadAvatar()
                it.onToolbarInfoVisibilityChanged(it.adapter.items.isEmpty())
            }
            5 -> (target as SingleChatStarter).startGroupComposer()
            6 -> (target as SingleChatComposerFragment).let {
                // Adds a negative action before a positive one; otherwise the dialog is built and
                // shown as in case 1.
                val builder = WmcDialog.builder("com.example.messenger.CHAT_SHARE_ACTION_ON_DISABLED_STATE")
                builder.setTitle(2131887058)
                builder.setMessage(2131887057)
                val cancelAction = DialogAction.negative()
                cancelAction.setTitleRes(2131887007)
                builder.addAction(cancelAction)
                val confirmAction = DialogAction.positive()
                confirmAction.setTitleRes(2131887076)
                builder.addAction(confirmAction)
                unnamed.showDialog(it, builder.build())
            }
            // The view is registered as a ContactManager callback before its pending link URLs are
            // loaded. LinksManager.getInstance() must return a LinksManagerImpl, or the cast
            // throws.
            7 -> (target as FileTransferMessageView<*>).let {
                ContactManager.getInstance().addCallback(it)
                (LinksManager.getInstance() as LinksManagerImpl).loadLinksData(it.pendingLinkUrls, it.isContact, null)
            }
            8 -> (target as BottomBar).let {
                // AttributeManager resolves the theme's actionBarSize attribute to a dimension
                // resource id, which is then read in pixels and written to the bar's layout
                // height.
                val actionBarSizeRes = AttributeManager.INSTANCE.getResourceId(android.R.attr.actionBarSize)
                it.layoutParams.height = it.resources.getDimensionPixelSize(actionBarSizeRes)
            }
            9 -> (target as SlidingPanel).let {
                // Nothing happens unless the panel is at the bottom. Then it waits for layout with
                // false and an ObjectCallbackHandler built around the panel.
                if (it.isAtBottom) {
                    AnimationHelper().waitForLayout(it, false, ObjectCallbackHandler(it))
                }
            }
            10 -> (target as ContactManagerImpl).let {
                AddressBookEventsManager.getInstance()
                // Removes the manager from the control listeners when it is there, then subscribes
                // it to NAB sync status updates for TECH_OMACAB and keeps the returned
                // subscription as syncStatusSubscription. ControlManager.getInstance() must be a
                // ControlManagerImpl here, as in cases 13 and 14 and the else branch.
                val control = ControlManager.getInstance() as ControlManagerImpl
                if (control.listeners.contains(it)) {
                    control.listeners.remove(it)
                }
                it.syncStatusSubscription = COMLibApp.comLibInstance().apis().nab()
                    .subscribeEventSyncStatusUpdate(it, NABDefinitions.NABTech.TECH_OMACAB)
            }
            11 -> (target as AndroidContactsCacheManager).doLoadContacts()
            12 -> (target as ContactEditorFragment).let {
                val intent = SharedHelperHolder.getHelper().createPickImageIntent()
                // Request code 24 is the code that the fragment's onActivityResult receives with
                // the picked image.
                it.startActivityForResult(intent, 24)
            }
            13 -> (target as ContactsSyncManager).let {
                // Same listener hand-over as case 10, but it subscribes to registration events and
                // keeps no subscription.
                val control = ControlManager.getInstance() as ControlManagerImpl
                if (control.listeners.contains(it)) {
                    control.listeners.remove(it)
                }
                COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(it)
            }
            14 -> (target as ControlManagerImpl).let {
                // Only states 3 and 4 move on, to 5 and 6. For example, reconfigureState 4 calls
                // handleNewReconfigureState(6), and any other state is left as is.
                val state = it.reconfigureState
                if (state == 3) {
                    it.handleNewReconfigureState(5)
                } else if (state == 4) {
                    it.handleNewReconfigureState(6)
                }
            }
            15 -> (target as StorageMigrationService).let { service ->
                UiLog.debug("StorageMigrationService", "startMigration", "Resuming migration")
                // Created before the try, so the catch can close it on failure.
                val refCounterDbHelper = MigrationRefCounterDbHelper(service)
                try {
                    val db = refCounterDbHelper.writableDatabase
                    // Each dumped file is registered with the file manager, and its REF_COUNTER
                    // row stores the dump count twice. refCounter and originalRefCounter start
                    // equal, so the comparison after the path migrations tells whether that count
                    // changed.
                    val dumpedFiles = CoreDumpReader.readCoreDump()
                    UiLog.debug("StorageMigrationService", "startMigration", "${dumpedFiles.size} files retrieved from dump")
                    for (dumpedFile in dumpedFiles) {
                        // FileStore.fullpath turns the dump's store path into the path handed to
                        // registration, along with the dump's folder.
                        val fullPath = FileStore.fullpath(dumpedFile.getStorePath())
                        val resourceId = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
                            .registerFileFromDump(fullPath, dumpedFile.getFolder())
                        val values = ContentValues()
                        values.put("resourceId", resourceId)
                        values.put("originalRefCounter", dumpedFile.getCount())
                        values.put("refCounter", dumpedFile.getCount())
                        db.insert("REF_COUNTER", null, values)
                    }
                    // privateAndTempFiles measures the folder moves from here through the last
                    // temporary move. comlibTime then covers the core path migration and
                    // migrateFiles.
                    val filesStart = System.currentTimeMillis()
                    // undefined purpose, private hint
                    val privatePath = (StorageManager.getInstance() as StoragePathProvider).getPath(0, 2)
                    service.migrateRootFolders("Example Messenger/.Private", privatePath, false, null)
                    // Each allowed scheme moves from its subfolder of the temporary private area
                    // to a same-named subfolder of privatePath. This happens before the MMS move
                    // and the final move take what is left.
                    for (schema in StorageMigrationService.allowedSchemes) {
                        val schemaFolder = File("Example Messenger/.temp/private", schema).path
                        val newSchemaFolderPath = File(privatePath, schema).path
                        service.migrateRootFolders(schemaFolder, newSchemaFolderPath, false, null)
                    }
                    // sticker store purpose, private and temporary hints
                    val stickerStorePath = (StorageManager.getInstance() as StoragePathProvider).getPath(7, 6)
                    val oldStoreFolder = File("Example Messenger/.temp/private", "store_files").path
                    service.migrateRootFolders(oldStoreFolder, stickerStorePath, false, null)
                    // The MMS files of the temporary private area go to their own folders first.
                    // Whatever remains is then moved to the temporary public files path.
                    service.migrateMmsFiles("Example Messenger/.temp/private")
                    // The temporary public files path: the external cache folder (category 4).
                    val temporaryPublicFilesPath =
                        (StorageManager.getInstance() as StoragePathProvider).defaultPath
                    service.migrateRootFolders("Example Messenger/.temp/private", temporaryPublicFilesPath, false, null)
                    val privateAndTempFiles = System.currentTimeMillis() - filesStart
                    val comlibStart = System.currentTimeMillis()
                    // The core's own path migration runs before the unmigrated DB entries are
                    // fetched and migrated.
                    COMLibApp.comLibCoreInstance().migrateFilePaths(null, null, null)
                    // The dumped files were registered as not migrated, so these are their entries.
                    val dbFiles = WmcDatabase.getInstance().dbFileDao().getUnmigratedFiles()
                    service.migrateFiles(dbFiles)
                    val comlibTime = System.currentTimeMillis() - comlibStart
                    // Pending registries are read before db is closed. The loop below writes only
                    // through the file manager and WmcDatabase, not through db.
                    val pendingRegistries = refCounterDbHelper.getPendingRegistries(db)
                    db.close()
                    UiLog.debug("StorageMigrationService", "startMigration", "${pendingRegistries.size} pending registries found")
                    for (registry in pendingRegistries) {
                        // A count still equal to its original value marks the file migrated. Any
                        // other count gets a new file id bound to the entry.
                        if (registry.refCounter == registry.originalRefCounter) {
                            (ChatbotProviderHolder.getInstance() as FileManagerImpl).setFileMigrated(registry.id, true)
                        } else {
                            val manager = ChatbotProviderHolder.getInstance() as FileManagerImpl
                            // The manager's register lock is held across drawing the new file id and
                            // inserting the ref, as every other registration does, so the id stays
                            // unused until it is bound.
                            synchronized(manager.registerLock) {
                                val fileId = manager.generateFileId()
                                // The new row links the drawn fileId to registry.id, with true as
                                // its last field.
                                WmcDatabase.getInstance().dbFileDao().insertFileId(DbFileId(fileId, registry.id, true))
                            }
                        }
                    }
                    // The ref-counter database is deleted only after every registry is handled, so
                    // a failure before this point leaves it on disk.
                    service.deleteDatabase("MigrationRefCounter.db")
                    val uiStart = System.currentTimeMillis()
                    // runMigration is the step timed as uiTime in the success log.
                    service.runMigration()
                    UiLog.debug(
                        "StorageMigrationService",
                        "startMigration",
                        "Storage migrated successfully. privateAndTempFiles=$privateAndTempFiles, comlibTime=$comlibTime" +
                            ", uiTime=${System.currentTimeMillis() - uiStart}"
                    )
                    // These flags and the notification cancel run only when every step above
                    // succeeds. A MigrationException at any step skips them and pauses the
                    // migration instead. Other exceptions are not caught here.
                    service.isMigrating = false
                    PreferencesManager.getDefaultInstance().putBoolean("is_storage_migrated", true)
                    NotificationManagerCompat.from(service).cancel(50403802)
                    // stopSelf comes last, after the stored flag and the notification cancel.
                    service.stopSelf()
                } catch (e: StorageMigrationService.MigrationException) {
                    UiLog.error("StorageMigrationService", "startMigration", "Migration failed. " + e.message)
                    // On failure only the helper is closed. The ref-counter database file is not
                    // deleted on this path.
                    refCounterDbHelper.close()
                    // A MigrationException means too little free space: the migration pauses, and
                    // its notification offers to resume it.
                    service.pauseMigration()
                }
            }
            // Logs under the activity's own tag, then handles its generic intent.
            16 -> (target as ExternalIntentReceiverActivity).let {
                UiLog.info(
                    it.tag,
                    "handlePendingFinalState.runOnUiThread",
                    "final state achieved, handle pending share"
                )
                it.handleGenericIntent()
            }
            17 -> (target as SearchLanguagePresenter).let {
                // The selected languages (type other than 0) are stored as one JSON list, the form
                // saveCurrentLanguages writes.
                val ids = it.languages.asSequence().filter { it.type != 0 }.map { it.languageItem }.toList()
                // toJson gets only the selected languageItem values, in list order. With none
                // selected, it gets an empty list.
                val selectedIds = it.selectionTracker.toJson(ids)
                // languageType 1 picks the chatbot keys, both here and for the setting below.
                // Every other value picks the sticker keys.
                val key = if (it.languageType == 1) {
                    "chatbots_search_languages"
                } else {
                    "stickers_search_languages"
                }
                val preferences = it.userPreferences
                val editor = preferences.getEditor()
                editor.putString(key, selectedIds)
                editor.apply()
                // apply() writes to disk asynchronously. The new value is also handed to
                // notifyListeners directly.
                preferences.notifyListeners(key, selectedIds)
                val setting = if (it.languageType == 1) {
                    (SettingsManager.getInstance() as SettingsManagerImpl)
                        .getFirstSetting("setting_chatbots_use_languages_on_search")
                } else {
                    (SettingsManager.getInstance() as SettingsManagerImpl)
                        .getFirstSetting("setting_stickers_use_languages_on_search")
                }
                // If no setting exists under that name, nothing is synced. Otherwise the setting
                // is synced by its networkId, with null as the second field.
                setting?.let { s ->
                    (SettingsManager.getInstance() as SettingsManagerImpl).syncSettings(NetworkSettingId(s.networkId, null))
                }
            }
            18 -> (target as ChatbotMessage).let {
                // The message's history entry must hold a HistoryEntryData whose data is a
                // Location, or a cast throws. Its displayed flag, the bot-versus-peer result and
                // its text replies are passed along with the fixed true, false and null arguments.
                val isBotNotPeer = ChatbotUtils.isBotNotPeer(it)
                LocationManager.requestLocation(
                    ((HistoryEntryUtils.getChatbotMessageEntry(it) as HistoryEntryData<*>).data as Location),
                    it.displayed,
                    true,
                    isBotNotPeer,
                    false, null, ChatbotUtils.getChatbotTextReplies(it)
                )
            }
            19 -> (target as SeekBehaviorHelper).updatePlayPauseView()
            20 -> (target as CameraController).let {
                // Any exception is logged and dropped. If startFaceDetection throws, the listener
                // is never set.
                try {
                    it.camera.startFaceDetection()
                    it.camera.setFaceDetectionListener(FaceDetectionForwarder(it))
                } catch (e: Exception) {
                    UiLog.error(it.logTag, "setupFaceRecognition.runnable", "Unable to start face detection." + e)
                }
            }
            21 -> (target as CameraPhotoFragment).let {
                val builder = WmcDialog.builder("com.example.messenger.CAMERA_PROCESSING_PHOTO")
                // The dialog is not cancelable and has a progress text as its bottom view. Case 23
                // dismisses dialogs under the same tag from an ImagePreviewFragment.
                builder.cancelable = false
                val bottomView = ProgressTextBuilder().apply {
                    setTextRes(2131887669)
                }
                builder.setBottomViewType(bottomView)
                unnamed.showDialog(it, builder.build())
            }
            22 -> (target as CameraPreview).let {
                // frontCamera only ever turns on here: it stays true once set, and it also turns
                // true while the state is CAMERA_FRONT.
                it.frontCamera = it.frontCamera || it.cameraState === CameraController.CameraState.CAMERA_FRONT
                val context = it.context
                var front = it.frontCamera
                // Facing choice: back if there is a back camera but no front one. Otherwise front
                // if front was wanted and exists. Otherwise front only when no back camera exists.
                // For example, with front not wanted on a front-only device, the first test fails
                // and !hasBackCamera gives true, so the front camera opens.
                if (!it.cameraController.hasFrontCamera(context) && it.cameraController.hasBackCamera(context)) {
                    front = false
                } else if (front) {
                    front = it.cameraController.hasFrontCamera(context)
                } else {
                    front = !it.cameraController.hasBackCamera(context)
                }
                // The preview is added as a listener before initCamera is called.
                it.cameraController.addListener(it)
                it.cameraController.initCamera(if (front) CameraInfo.CAMERA_FACING_FRONT else CameraInfo.CAMERA_FACING_BACK)
            }
            23 -> unnamed.dismissDialogs(target as ImagePreviewFragment, "com.example.messenger.CAMERA_PROCESSING_PHOTO")
            24 -> (target as AudioRecorderFragment).refreshUi()
            25 -> (target as MediaExchangeFragment).let {
                // Four messages: multiple versus single file picks the pair, and saveFileFlag
                // picks within it.
                val msgId = if (it.hasMultipleFilesToSave) {
                    if (it.saveFileFlag) 2131887790 else 2131887791
                } else {
                    if (it.saveFileFlag) 2131887787 else 2131887788
                }
                val message = it.getString(msgId)
                // Requires the fragment's view to exist when this runs, because view!! throws
                // otherwise.
                Snackbar.make(it.view!!, message, Snackbar.LENGTH_SHORT).show()
            }
            26 -> (target as MediaPreviewAudioFragment).let {
                it.updateColors()
                it.updateProgressUi()
            }
            27 -> (target as MediaPreviewPageFragment).let {
                // With any other parent, or none, this case does nothing.
                if (it.parentFragment is MediaExchangePreviewFragment) {
                    (it.parentFragment as MediaExchangePreviewFragment).updateFileInfo()
                    (it.parentFragment as MediaExchangePreviewFragment).updateToolbarMenu()
                }
            }
            28 -> (target as NotificationBroadcastReceiver).let {
                UiLog.debug(
                    "NotificationBroadcastReceiver",
                    "onNotificationsRestored.runnable",
                    "Begin processing pending notifications broadcasts"
                )
                // Each queued pair is replayed with its own context and intent, in list order. The
                // queue is cleared only after every pair has been handled.
                it.pendingIntents.forEach { pair -> it.handleIntent(pair.context, pair.intent) }
                it.pendingIntents.clear()
                UiLog.debug(
                    "NotificationBroadcastReceiver",
                    "onNotificationsRestored.runnable",
                    "Finished processing pending notifications broadcasts"
                )
            }
            else -> (target as SessionStatusForegroundManager).let {
                val control = ControlManager.getInstance() as ControlManagerImpl
                // Unlike cases 10 and 13, the listener is removed without a contains check before
                // subscribing to registration events.
                control.listeners.remove(it)
                COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(it)
            }
        }
    }
}

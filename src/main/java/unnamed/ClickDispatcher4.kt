/*
 * Routes a view click to one of many UI actions, chosen by an integer action id fixed at
 * construction. Each constructor pairs one target type with one id, and onClick switches on that
 * id and casts the stored target back to the matching type, so a wrong pairing fails with a
 * ClassCastException only when the click arrives. The actions start activities, start or cancel a
 * chat restore, open overlay sheets and dialogs, toggle audio playback, expand a floating action
 * button and finish the host activity. No constructor sets an id in 0–24 that reaches the else
 * branch; the PremiumServicesFragment constructor uses 25 to reach it.
 */
package unnamed

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntryData
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import java.io.File
import java.io.IOException
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.ui.ThreadsActivity
import sg.caltevia.tpg4gvoice.backup.utils.BackupHelper
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.language.LanguagePickerActivity
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils
import sg.caltevia.tpg4gvoice.media.camera.CameraController
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoRecorder
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * One instance serves one target; the secondary constructors are the only way to build it, so
 * actionId and target are always set together.
 */
class ClickDispatcher4 : View.OnClickListener {

    /**
     * Selects the branch in onClick. Ids 0–24 have explicit branches, and any other value falls
     * into the else branch.
     */
    @JvmField
    val actionId: Int

    /**
     * Stored untyped and cast in onClick. Its runtime type must match the branch that actionId
     * selects.
     */
    @JvmField
    val target: Any

    /**
     * The clicked view is used only by branch 11, which forwards it to the sort filter's own
     * listener. Every other branch acts on target alone.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // No constructor shown sets id 0. The backup list intent is started before the
                // backup info is marked as not shown.
                val fragment = target as BackupFoundFragment
                fragment.startActivity(SharedHelperHolder.getHelper().createBackupListIntent(fragment.requireContext()))
                fragment.markBackupInfoShown(false)
            }
            1 -> {
                val fragment = target as ChatBackupFragment
                // Returns without doing anything when the fragment is detached and has no context.
                val context = fragment.context ?: return
                // Blocked threads are removed first, so they appear neither in the sorted chat
                // list nor in the cached thread list.
                val threads = fragment.backupEstimates.threads().filter { !it.isBlocked }
                val threadInfoMapper = ThreadInfoMapper
                val unreadLookup = ThreadUnreadLookup(threads)
                val favouriteFilter = SettingAction.DEFAULT_MODE
                val threadLookup = ThreadInfoLookup(threads)
                val mainChatList = ChatListManager.getMainChatList() as ConversationHistoryManager
                // Sets the shared static comparator from the main chat list's sort order. With any
                // other value, the comparator keeps whatever it was set to earlier.
                when (mainChatList.dataSource.sortOrder) {
                    "FAVOURITES" -> ThreadInfoMapper.historyComparator = ConversationHistoryComparator(threadLookup, favouriteFilter)
                    "TIME" -> ThreadInfoMapper.historyComparator = HistoryEntryComparator(threadLookup)
                    "UNREAD" -> ThreadInfoMapper.historyComparator = HistoryEntryComparator2(threadLookup, unreadLookup)
                }
                // Builds one chat-list entry for each thread whose mapped info has content, then
                // sorts the entries with the comparator chosen above, so the list's order comes
                // from the current sort mode.
                val chatList = threads.filter { threadInfoMapper.fromBackupThread(it).hasContent() }
                    .map { HistoryChatListEntryData<Any>(it.someEntryURI(), ThreadInfoMapper.EMPTY_HISTORY_ID, it.isGC(), null, it.lastEntryTimestamp(), it.numUnreadEntries(), 0, null, null) }
                    .sortedWith(ThreadInfoMapper.historyComparator)
                val backupThreadList = threadInfoMapper.filterThreads(threads)
                // Threads follow the order of the sorted chat list entries
                val matchedThreadList = if (chatList.isNotEmpty() && backupThreadList.isNotEmpty()) {
                    // Maps each sorted entry back to its backup thread by comparing ConversationId
                    // strings. For example, entries sorted [B, A] against backupThreadList [A, B]
                    // give [B, A]. Entries with no match are reported and dropped by mapNotNull.
                    chatList.mapNotNull { entry ->
                        val conversationId = ConversationId(entry.uri).toString()
                        // Linear scan for each entry. If two threads share a conversation id, the
                        // first one in backupThreadList wins.
                        val threadInfo = backupThreadList.firstOrNull { ConversationId(it.uri).toString() == conversationId }
                        if (threadInfo == null) {
                            UiLog.reportException(RuntimeException("Not able to find matching thread! Entry=" + ToStringUtils.describeHistoryChatListEntry(entry)))
                        }
                        threadInfo
                    }
                } else {
                    // Either list being empty produces an empty result, and the threads screen
                    // then receives an empty cache.
                    UiLog.info("ThreadInfoMapper", "transformToThreadInfo", "Empty list!")
                    ArrayList()
                }
                // Copies into fresh ArrayLists before caching them, keeping only threads with
                // content.
                val threadInfoCache = ArrayList(matchedThreadList.filter { it.hasContent() })
                val selectedThreadInfoCache = ArrayList(fragment.selectedThreads)
                // The lists are stored in BackupHelper under the fragment's keys, and only the
                // keys travel in the intent. ThreadsActivity must look the lists up with those
                // keys.
                BackupHelper.setThreadInfoList(threadInfoCache, fragment.threadsKey)
                BackupHelper.setThreadInfoList(selectedThreadInfoCache, fragment.selectedThreadsKey)
                val intent = Intent(context, ThreadsActivity::class.java)
                    .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_INFO_LIST_CACHE_REQUEST_KEY", fragment.threadsKey)
                    .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SELECTED_THREADS_INFO_LIST_CACHE_REQUEST_KEY", fragment.selectedThreadsKey)
                // The result comes back to this fragment's onActivityResult with request code 76.
                fragment.startActivityForResult(intent, 76)
            }
            2 -> {
                val fragment = target as RestoreFragment
                // A second click while a restore is running for this package cancels it. Any
                // thread list cached under the restore passcode is cleared first, but only when
                // the passcode is non-empty.
                if (BackupManager.isRestoreInProgressFor(fragment.appPackageName)) {
                    if (fragment.restorePasscode.isNotEmpty()) {
                        BackupHelper.clearThreadInfoList(fragment.restorePasscode)
                    }
                    BackupManager.cancelRestore()
                } else {
                    // Only blocked thread names are collected. Whether they are turned into
                    // conversation ids depends on the enable switch passed alongside them.
                    val blockedThreads = fragment.restoreInfo.threads().filter { it.isBlocked }
                    val names = blockedThreads.map { it.name() }
                    val convIds = fragment.buildConversationIds(names, fragment.binding.enableSwitch.isChecked)
                    val config = BackupUtils.newRestoreConfigInstance(includeBlockedThreads = fragment.binding.enableSwitch.isChecked)
                    config.setConversationIds(convIds)
                    config.password = fragment.restorePasscode
                    // The count reported for analytics depends on the first option. If it is
                    // checked, the count is every valid thread in the restore info; otherwise it
                    // is only the user's selection.
                    val threadsRestored = if (fragment.binding.firstOptionButton.isChecked) {
                        ThreadInfoMapper.createValidThreadInfos(fragment.restoreInfo).size
                    } else {
                        fragment.selectedThreads.size
                    }
                    val isRestoreAll = fragment.binding.firstOptionButton.isChecked
                    val report = AnalyticsEvents.createEvent("ux-setting-chat-restore")
                    report.addPayload("spam-inbox-included", if (config.includeBlockedThreads) "yes" else "no")
                    report.addPayload("all-history", if (isRestoreAll) "yes" else "no")
                    report.addPayload("threads-restored", threadsRestored.toString())
                    AnalyticsManager.getInstance()
                    // The last-but-one flag is the negation of isBackgroundRestore, so it is true
                    // only for a foreground restore.
                    BackupManager.startRestoreFromFile(fragment.fileUri, config, fragment.restoreInfo, !fragment.isBackgroundRestore(), fragment.appPackageName)
                }
            }
            3 -> {
                val fragment = target as EnrichedCallFragment
                // When enriched calling is disabled, the fragment finishes with result 0 and no
                // blacklist check runs.
                if (!CallSettings.isEnrichedCallEnabled()) {
                    fragment.finishWithResult(0)
                } else {
                    // The fragment's actions are made unclickable before the asynchronous
                    // blacklist check, which then runs an EnrichedCallFragmentRunnable with
                    // argument 1.
                    fragment.setActionsClickable(false)
                    fragment.runAfterBlacklistCheck(EnrichedCallFragmentRunnable(fragment, 1))
                }
            }
            4 -> {
                val button = target as View
                // The button is disabled before the shared sketch session is closed.
                button.isEnabled = false
                (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).closeSharedSketchSession()
            }
            5 -> {
                val fragment = target as ChatInputFragment2
                // Nothing happens while the action button is activated. Otherwise, permission 1 is
                // requested if missing, or the action starts directly if it is held.
                if (!fragment.actionButton.isActivated) {
                    if (!fragment.permissionManager.hasPermission(1)) {
                        fragment.requestPermission(1)
                    } else {
                        fragment.startAction(true)
                    }
                }
            }
            6 -> {
                val fragment = target as GalleryFragment
                // The folder list is read from the gallery presenter and passed as a parcelable
                // list in the overlay sheet's arguments.
                val folders = (fragment.galleryModel as GalleryPresenter).folders
                val dialogArgs = BundleParcel.createEmpty()
                dialogArgs.putParcelableList("sg.caltevia.tpg4gvoice.FOLDERS_LIST", folders)
                val overlayIdBuilder = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_GALLERY_FOLDER")
                val overlayTypeBuilder = OverlaySheetType.builder("sg.caltevia.tpg4gvoice.FOLDERS_LIST")
                overlayTypeBuilder.setArguments(dialogArgs)
                overlayIdBuilder.setSheetType(overlayTypeBuilder)
                WmcOverlayHelper.showOverlay(fragment, overlayIdBuilder.build())
            }
            7 -> {
                val fragment = target as NewGroupChatFragment
                val avatarPath = fragment.photoPath
                // A non-null photoPath whose path is empty counts as no photo, so the NONE tile is
                // offered only when a real path exists.
                val hasProfilePath = avatarPath != null && !TextUtils.isEmpty(avatarPath.path)
                // Throws if the fragment is detached.
                val context = fragment.context!!
                val overlayItems = ArrayList<WmcOverlayTile>()
                // Tile order is CAMERA (only when the device reports at least one camera),
                // GALLERY, SKETCH, NONE (only with a photo), then one ASSET tile per file. For
                // example, with two cameras, a photo and three asset files, the sheet gets 4 + 3 =
                // 7 tiles.
                if (Camera.getNumberOfCameras() > 0) {
                    overlayItems.add(WmcOverlayTile("sg.caltevia.tpg4gvoice.CAMERA", BundleParcel(Bundle())))
                }
                overlayItems.add(WmcOverlayTile("sg.caltevia.tpg4gvoice.GALLERY", BundleParcel(Bundle())))
                overlayItems.add(WmcOverlayTile("sg.caltevia.tpg4gvoice.SKETCH", BundleParcel(Bundle())))
                if (hasProfilePath) {
                    overlayItems.add(WmcOverlayTile("sg.caltevia.tpg4gvoice.NONE", BundleParcel(Bundle())))
                }
                try {
                    val assets = context.assets
                    val basePath = OverlaySheetUtils.PROFILE_TILES_PATH
                    // Each asset file name is prefixed with the base path and the platform
                    // separator, giving the full asset path stored in that tile's arguments.
                    val files = assets.list(basePath)
                    if (files != null) {
                        val prefix = basePath + File.separator
                        for (path in files) {
                            val args = BundleParcel(Bundle())
                            args.putSerializable("sg.caltevia.tpg4gvoice.ASSET_PATH", prefix + path)
                            overlayItems.add(WmcOverlayTile("sg.caltevia.tpg4gvoice.ASSET", args))
                        }
                    }
                } catch (e: IOException) {
                    // On an IOException the asset tiles are skipped, but the sheet is still shown
                    // with the fixed tiles gathered so far.
                    UiLog.error("WMCOverlaySheetUtils", "getGroupChatTiles", "Profile path from assets is not valid.")
                }
                val overlayIdBuilder = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_PHOTO")
                val listPayloadBuilder = ListPayloadBuilder()
                listPayloadBuilder.setItems(overlayItems)
                overlayIdBuilder.setSheetType(listPayloadBuilder)
                WmcOverlayHelper.showOverlay(fragment, overlayIdBuilder.build())
            }
            8 -> {
                val fragment = target as SpamInboxFragment
                fragment.activity!!.finish()
            }
            9 -> {
                // Nothing happens when the composer callback is unset. When it is set, it must be
                // a ChatComposerFragment.
                val callback = (target as ChatInputFragment).composerCallback
                if (callback != null) {
                    val fragment = callback as ChatComposerFragment
                    // The MMS settings intent is built and started only while the composer's
                    // activity is alive. It carries the current sending-MMS setting value.
                    if (CompatUtils.isActivityAlive(fragment.activity)) {
                        val intent = SharedHelperHolder.getHelper().createMmsSettingIntent(
                            fragment.activity,
                            (SettingsManager.getInstance() as SettingsManagerImpl).getSettingValue(SettingKey.ALLOW_SENDING_MMS)
                        )
                        // On tablets, the settings screen is asked to show itself as a dialog.
                        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
                        fragment.startActivity(intent)
                    }
                }
            }
            10 -> {
                val fragment = target as SharedSketchOutgoingMessage
                val entry = fragment.historyEntry as HistoryEntryData<*>
                val callingSharedModuleData = entry.getData() as EnrichedCallingSharedModuleData
                // Opens the preview for the peer and id carried in the entry's enriched-calling
                // data. The history entry's data must be EnrichedCallingSharedModuleData, or the
                // cast throws.
                MediaExchangeUtils.openMediaExchangePreview(fragment.chatContext, callingSharedModuleData.getPeer(), callingSharedModuleData.getId(), 524288, 14)
            }
            11 -> {
                val container = target as CustomFabContainer
                // With no menu items, the FAB acts as a single button for the sort filter. It is
                // disabled, the filter's listener gets the same view, and RunnableDispatcher2 is
                // posted to run after 500 ms. With items present, the FAB toggles between expanded
                // and collapsed.
                if (container.params.items.isEmpty()) {
                    if (container.params.sortFilter != null) {
                        container.fab.isEnabled = false
                        container.params.sortFilter!!.onClick(view)
                        container.fab.postDelayed(RunnableDispatcher2(container), 500L)
                    }
                } else if (container.expanded) {
                    container.collapse(null)
                } else {
                    container.open()
                }
            }
            12 -> (target as LanguagePickerActivity).finish()
            13 -> {
                val fragment = target as CameraVideoFragment
                val tag = "sg.caltevia.tpg4gvoice.CAMERA_SELECT_VIDEO_QUALITY"
                // Clicking again while the quality dialog is visible dismisses it instead of
                // opening a second one.
                if (isDialogVisible(fragment, tag)) {
                    dismissDialogs(fragment, tag)
                } else {
                    val dialogBuilder = WmcDialog.builder(tag)
                    dialogBuilder.setTitle(R.string.videoQuality)
                    val dialog = dialogBuilder.build()
                    val attributeManager = AttributeManager.INSTANCE
                    val highEmphasisColor = attributeManager.getData(R.attr.text_high_emphasis)
                    val mediumEmphasisColor = attributeManager.getData(R.attr.text_medium_emphasis)
                    // The currently selected quality is shown with high emphasis
                    var text1Color = mediumEmphasisColor
                    var text2Color = mediumEmphasisColor
                    var fadedText1Color = mediumEmphasisColor
                    // The recorder's quality ordinal picks which option gets high-emphasis
                    // subtitle text: 0 for high, 1 for medium and 2 for low. For example, ordinal
                    // 1 highlights only the medium option. Any other ordinal leaves all three at
                    // medium emphasis.
                    when ((fragment.camera as CameraVideoRecorder).quality.ordinal) {
                        0 -> text1Color = highEmphasisColor
                        1 -> text2Color = highEmphasisColor
                        2 -> fadedText1Color = highEmphasisColor
                    }
                    // The high and medium options are added only when the camera has a distinct
                    // profile for that quality.
                    if (CameraUtils.hasDistinctProfile(CameraController.Quality.HIGH, (fragment.camera as CameraVideoRecorder).cameraId)) {
                        val option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.VIDEO_QUALITY_HIGH")
                        option.setTitleRes(R.string.highVideoQuality)
                        option.subtitleTextColor = text1Color
                        dialog.addOption(option)
                    }
                    if (CameraUtils.hasDistinctProfile(CameraController.Quality.MEDIUM, (fragment.camera as CameraVideoRecorder).cameraId)) {
                        val option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.VIDEO_QUALITY_MEDIUM")
                        option.setTitleRes(R.string.mediumVideoQuality)
                        option.subtitleTextColor = text2Color
                        dialog.addOption(option)
                    }
                    // The low option is always present, so the dialog has at least one option.
                    val option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.VIDEO_QUALITY_LOW")
                    option.setTitleRes(R.string.lowVideoQuality)
                    option.subtitleTextColor = fadedText1Color
                    dialog.addOption(option)
                    showDialog(fragment, dialog)
                }
            }
            14 -> {
                val fragment = target as AudioRecorderFragment
                // Does nothing when no recording path is set.
                if (!TextUtils.isEmpty(fragment.recordingPath)) {
                    // If the player holds the -2 slot and is playing, the click only stops
                    // playback, which works as a toggle.
                    if ((ByteRangeCopier.getInstance() as MediaManagerImpl).isAudioFileInMediaPlayer(-2) && (ByteRangeCopier.getInstance() as MediaManagerImpl).isAudioFilePlaying()) {
                        (ByteRangeCopier.getInstance() as MediaManagerImpl).stopAudio()
                    } else {
                        // Otherwise any other playing audio is stopped first. The fragment is then
                        // registered in callbackStates with the state found for this path and
                        // slot, before playback starts, and the same -2 slot is passed to
                        // playAudio.
                        if ((ByteRangeCopier.getInstance() as MediaManagerImpl).isAudioFilePlaying()) {
                            (ByteRangeCopier.getInstance() as MediaManagerImpl).stopAudio()
                        }
                        val player = ByteRangeCopier.getInstance() as MediaManagerImpl
                        player.callbackStates.put(fragment, player.findState(fragment.recordingPath, -2))
                        (ByteRangeCopier.getInstance() as MediaManagerImpl).playAudio(fragment.recordingPath, -2)
                    }
                }
            }
            15 -> {
                val fragment = target as MediaPreviewAudioFragment
                // Toggles playback. When this fragment is not the current player, it starts its
                // own file with its history type; otherwise it stops.
                if (!fragment.isCurrentPlayer()) {
                    (ByteRangeCopier.getInstance() as MediaManagerImpl).playAudio(fragment.filePath, fragment.historyType)
                } else {
                    (ByteRangeCopier.getInstance() as MediaManagerImpl).stopAudio()
                }
            }
            16 -> (target as MediaPreviewPageFragment).toggleInfoVisibility()
            17 -> (target as MediaExchangePreviewFilePageFragment).toggleInfoVisibility()
            18 -> (target as PremiumServicesTermsFragment).activity!!.finish()
            19 -> (target as ProvisioningActivity).validateMsisdn()
            20 -> (target as ProvisioningLoginACSActivity).confirmMsisdn()
            21 -> (target as WelcomeFragment).activity!!.finish()
            22 -> {
                val fragment = target as SketchFragment
                // The clear-all confirmation appears only when the sketch has drawn items. With
                // none, the click does nothing.
                if (fragment.sketchController.imageProcessor.items.isNotEmpty()) {
                    val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SKETCH_CLEAR_ALL_CHANGES")
                    builder.setTitle(R.string.dialogMessageClearAllChangesTitle)
                    builder.setMessage(R.string.dialogMessageClearAllChangesDescription)
                    val okAction = DialogAction.positive()
                    okAction.setTitleRes(R.string.action_ok)
                    builder.addAction(okAction)
                    val cancelAction = DialogAction.negative()
                    cancelAction.setTitleRes(R.string.action_cancel)
                    builder.addAction(cancelAction)
                    showDialog(fragment, builder.build())
                }
            }
            23 -> (target as SettingsLegalNoticeFragment).activity!!.finish()
            24 -> (target as VoWifiMainSettingsFragment).activity!!.finish()
            else -> (target as PremiumServicesFragment).activity!!.finish()
        }
    }

    /**
     * The clicked button itself is kept as target, and branch 4 disables it.
     */
    constructor(button: View) {
        actionId = 4
        target = button
    }

    constructor(fragment: WelcomeFragment) {
        actionId = 21
        target = fragment
    }

    constructor(fragment: ChatBackupFragment) {
        actionId = 1
        target = fragment
    }

    constructor(fragment: RestoreFragment) {
        actionId = 2
        target = fragment
    }

    constructor(fragment: ChatInputFragment2) {
        actionId = 5
        target = fragment
    }

    constructor(fragment: SharedSketchOutgoingMessage) {
        actionId = 10
        target = fragment
    }

    constructor(fragment: SketchFragment) {
        actionId = 22
        target = fragment
    }

    constructor(fragment: MediaExchangePreviewFilePageFragment) {
        actionId = 17
        target = fragment
    }

    /**
     * Id 25 has no explicit branch in onClick, so this instance is handled by the else branch.
     */
    constructor(fragment: PremiumServicesFragment) {
        actionId = 25
        target = fragment
    }

    constructor(fragment: PremiumServicesTermsFragment) {
        actionId = 18
        target = fragment
    }

    /**
     * The recording path is read on each click, so a path set after construction is used.
     */
    constructor(fragment: AudioRecorderFragment) {
        actionId = 14
        target = fragment
    }

    constructor(fragment: ChatInputFragment) {
        actionId = 9
        target = fragment
    }

    constructor(fragment: EnrichedCallFragment) {
        actionId = 3
        target = fragment
    }

    /**
     * Branch 11 reads the container's items and sort filter on each click, so later changes to
     * them take effect.
     */
    constructor(container: CustomFabContainer) {
        actionId = 11
        target = container
    }

    constructor(activity: LanguagePickerActivity) {
        actionId = 12
        target = activity
    }

    /**
     * Branch 13 casts the fragment's camera to CameraVideoRecorder. It must be one when the click
     * arrives.
     */
    constructor(fragment: CameraVideoFragment) {
        actionId = 13
        target = fragment
    }

    constructor(activity: ProvisioningActivity) {
        actionId = 19
        target = activity
    }

    constructor(activity: ProvisioningLoginACSActivity) {
        actionId = 20
        target = activity
    }

    constructor(fragment: VoWifiMainSettingsFragment) {
        actionId = 24
        target = fragment
    }

    constructor(fragment: MediaPreviewAudioFragment) {
        actionId = 15
        target = fragment
    }

    constructor(fragment: SettingsLegalNoticeFragment) {
        actionId = 23
        target = fragment
    }

    constructor(fragment: GalleryFragment) {
        actionId = 6
        target = fragment
    }

    /**
     * The tile list is rebuilt on each click, so the NONE tile follows the photo path at that
     * moment.
     */
    constructor(fragment: NewGroupChatFragment) {
        actionId = 7
        target = fragment
    }

    constructor(fragment: SpamInboxFragment) {
        actionId = 8
        target = fragment
    }

    constructor(fragment: MediaPreviewPageFragment) {
        actionId = 16
        target = fragment
    }
}

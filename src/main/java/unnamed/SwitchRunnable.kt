/*
 * Runs one of many small UI, call, chat and backup tasks on a target object, chosen by an integer
 * code that each secondary constructor sets for its target's type. The primary constructor is
 * private, so a code and its cast in run() can only be paired through those typed constructors.
 * When a target fits more than one constructor's parameter type, Kotlin's overload resolution
 * picks the most specific one, and that choice decides which branch runs. run() keeps no state of
 * its own: each branch casts target back and calls into it, on whatever thread the runnable is
 * posted to.
 */
package unnamed

import java.util.Objects
import android.opengl.GLES20
import android.view.View
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.URI
import com.calmetra.wmc.imagelibrary.gpuimage.GpuImageRenderer
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.components.LoadingImageView
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.db.WmcDatabase

/**
 * Runnable that runs one of several actions, selected by [type], on [target].
 */
class SwitchRunnable private constructor(
    /**
     * The type associated with this runnable
     */
    @JvmField val type: Int,
    /**
     * The target object to which the runnable is associated with
     */
    @JvmField val target: Any
) : Runnable {

    /**
     * Each constructor fixes the code that run() uses to cast target back. A new target type needs
     * both a new code here and a matching branch below; otherwise it falls into the else branch
     * and fails the cast there.
     */
    constructor(tl: NativeInConferenceCall) : this(6, tl)
    constructor(tl: TechController) : this(21, tl)
    constructor(tl: URI) : this(5, tl)
    constructor(tl: GpuImageRenderer) : this(0, tl)
    constructor(tl: ChatbotStickerMessage) : this(17, tl)
    /**
     * Branch 14 casts to PeerSettingsListener, so the fragment passed here must implement it or run()
     * throws ClassCastException.
     */
    constructor(tl: BaseFragment) : this(14, tl)
    constructor(tl: CallCsOverlayView) : this(8, tl)
    constructor(tl: CallsOngoingControlFragment) : this(11, tl)
    constructor(tl: ContactsChatListController) : this(19, tl)
    constructor(tl: ChatbotChatMessageCache) : this(16, tl)
    constructor(tl: UnreadCounterManagerImpl) : this(22, tl)
    constructor(tl: RevokeEntriesFragment) : this(24, tl)
    constructor(tl: ChatListBaseFragment) : this(28, tl)
    constructor(tl: CallsIngoingControlFragment) : this(9, tl)
    constructor(tl: ChatListManagerImpl) : this(18, tl)
    constructor(tl: ChatbotsManagerImpl) : this(12, tl)
    constructor(tl: MessageInputFragment) : this(27, tl)
    constructor(tl: ChatMuteManagerImpl) : this(23, tl)
    constructor(tl: FilterChatListController) : this(20, tl)
    constructor(tl: BroadcastRevokeParticipantsEntryFragment) : this(25, tl)
    constructor(tl: BaseChatFragment) : this(26, tl)
    constructor(tl: ChatbotDetailsFragment) : this(13, tl)
    constructor(tl: TabNavActivity) : this(1, tl)
    constructor(tl: Backup) : this(3, tl)
    constructor(tl: EnrichedCallFragment) : this(7, tl)
    constructor(tl: CallsLogFragment) : this(10, tl)
    constructor(tl: BroadcastChatFragment) : this(
        29, tl
    )
    constructor(tl: BackupProgressFragment2) : this(4, tl)
    constructor(tl: ChatbotChipsHolder) : this(15, tl)

    override fun run() {
        when (type) {
            // Deletes the renderer's GL texture, then stores -1 so the deleted id is not kept.
            // Like every GLES20 call, this needs the renderer's GL context to be current on the
            // calling thread.
            0 -> {
                val binding = target as GpuImageRenderer
                // glDeleteTextures takes an array plus an offset, so the single id is wrapped in a
                // one-element array.
                val textures = IntArray(1)
                textures[0] = binding.textureId
                GLES20.glDeleteTextures(1, textures, 0)
                binding.textureId = -1
            }
            1 -> {
                val activity: TabNavActivity = target as TabNavActivity
                // selectedTabName!! throws NullPointerException when no tab has been selected yet.
                val tab = activity.getTabFragment(activity.selectedTabName!!)
                // A chat list page is told that its tab is the selected one.
                (tab as? ChatListListener)?.onTabSelected()
            }
            2 -> {
                NullCheckUtil.castToNull(target)
                val holder = Objects.requireNonNull<Any>(null)
                throw NullPointerException()
            }
            // Writes the server backup to the local database on the calling thread and logs the
            // elapsed milliseconds. The ServerBackup cast throws for any other Backup subtype.
            3 -> {
                val backup = target as Backup
                val startTime = System.currentTimeMillis()
                val db = WmcDatabase.getInstance()
                db.backupDao.createBackup((backup as ServerBackup).toDbBackup())
                UiLog.trace(
                    "BackupManager", "getSaveBackupAction.onBackupActionSuccess.Runnable",
                    "startBackup. Operation completed. Time spent: " + (System.currentTimeMillis() - startTime)
                )
            }
            4 -> {
                val backupProgressFragment: BackupProgressFragment2 = target as BackupProgressFragment2
                // As the screen's own close paths: home first when this is the task root.
                backupProgressFragment.openHomeIfTaskRoot()
                // activity!! throws if the fragment is already detached; openHomeIfTaskRoot()
                // runs first either way.
                backupProgressFragment.activity!!.finish()
            }
            5 -> {
                val uri = target as URI
                VoiceCallActionManager.notifyListenersForUri(uri)
            }
            // Listeners are called while InCallApi.stateLock is held. Any code that takes the same
            // lock waits until every listener in pendingUpdates has handled the same conference
            // call.
            6 -> synchronized(InCallApi.stateLock) {
                val conferenceCall = target as NativeInConferenceCall
                UiLog.debug(
                    "InCallAPI",
                    "notifyOnConferenceParticipantUpdateEvent.Runnable.synchronized",
                    "Sending onEventConferenceParticipantUpdated..."
                )
                with(InCallApi) {
                    for (listener in pendingUpdates) {
                        listener.onConferenceParticipantUpdated(conferenceCall)
                    }
                }

            }

            7 -> {
                // Opens the camera screen with two FAB resources looked up through
                // AttributeManager. The result comes back to this fragment's onActivityResult
                // under request code 30. requireActivity() throws if the fragment is detached.
                with(target as EnrichedCallFragment) {
                    val intent = SharedHelperHolder.getHelper()
                        .createCameraIntent(requireActivity(), false)
                        .apply {
                            putExtra(
                                "sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE",
                                AttributeManager.INSTANCE.getResourceId(2130969543)
                            )
                            putExtra(
                                "sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND",
                                AttributeManager.INSTANCE.getResourceId(2130969542)
                            )
                        }

                    startActivityForResult(intent, 30)
                }
            }
            8 -> {
                with(target as CallCsOverlayView) {
                    showEnrichedCallArea()
                }
            }
            // Turns a headset button press into a click on the matching on-screen button, so the
            // normal click handling runs. When the current call is not incoming, the end-call
            // button is used. For an incoming muted call it is the answer button, and for an
            // incoming unmuted call it is mute-and-answer. headsetReady is cleared first, and
            // view!! throws if the fragment has no view.
            9 -> {
                val ingoingControlFragment: CallsIngoingControlFragment = target as CallsIngoingControlFragment
                ingoingControlFragment.headsetReady = false

                val button: View?
                button = if (!CallUtils.isCurrentCallIncoming()) {
                    ingoingControlFragment.view!!.findViewById<View>(R.id.button_end_call)
                } else {
                    if (CallUtils.isCurrentCallMuted()) {
                        ingoingControlFragment.view!!.findViewById<View>(R.id.button_answer_call)
                    } else {
                        ingoingControlFragment.view!!.findViewById<View>(R.id.button_mute_and_answer_call)

                    }
                }

                // If the current layout lacks that button, the press is skipped without logging.
                if (button != null) {
                    UiLog.debug(
                        ingoingControlFragment.logTag,
                        "headsetMediaButtonPressed.runOnUiThread",
                        "request answer call from headset button"
                    )
                    button.performClick()
                }
            }
            // Refreshes only the visible rows. Example: first 3 and last 7 give an updateCount of
            // 4, so 5 rows change starting at 3. A negative first position, meaning nothing is
            // laid out, skips the update.
            10 -> {
                target as CallsLogFragment
                val firstVisibleItemPosition: Int = target.recyclerView.firstVisiblePosition
                val updateCount: Int = target.recyclerView.lastVisiblePosition - firstVisibleItemPosition
                if (firstVisibleItemPosition >= 0 && updateCount >= 0) {
                    target.adapter.safeNotifyItemRangeChanged(firstVisibleItemPosition, updateCount + 1)
                }
            }
            11 -> {
                // view!! throws if the fragment has no view. The video button is enabled after its
                // animation only when no call timer is active, and then the remaining controls are
                // updated.
                with(target as CallsOngoingControlFragment) {
                    val button = view!!.findViewById<LoadingImageView>(R.id.btn_enable_video)
                    if (button.isLoading) {
                        button.setEnabledAfterAnimation(!CallUtils.hasActiveTimer())
                    } else {
                        button.setEnabledAfterAnimation(!CallUtils.hasActiveTimer())
                    }
                    updateVideoButton(CallUtils.getCurrentCall())
                    // The other controls follow the current call too.
                    refreshCallState()
                }
            }
            // Re-checks each chatbot URI's critical and blacklisted status and mirrors the results
            // into pendingUris and knownUris. Both sets must be non-null. The previous flags are
            // read from the sets before they are changed, which makes the later comparison
            // possible.
            12 -> {
                target as ChatbotsManagerImpl
                val uiManagers = target.uriByChatbotKey
                for ((manager, uri) in uiManagers) {
                    val criticalUri = ChatbotUtils.isCriticalChatbot2(uri)
                    val blacklistedUri = ChatbotUtils.isBlacklistedChatbot2(uri)
                    val hasCriticalUri = target.pendingUris!!.contains(uri)
                    val hasBlacklistedUri = target.knownUris!!.contains(uri)

                    if (criticalUri) {
                        target.pendingUris!!.add(uri)
                    } else {
                        target.pendingUris!!.remove(uri)
                    }

                    if (blacklistedUri) {
                        target.knownUris!!.add(uri)
                    } else {
                        target.knownUris!!.remove(uri)
                    }

                    // A manager is notified only when a flag changed. Example: a URI that is newly
                    // critical, not blacklisted and absent from both sets has hasCriticalUri false
                    // against criticalUri true, so onConnectionChanged(true, false) is called.
                    if (hasBlacklistedUri != blacklistedUri || hasCriticalUri != criticalUri) {
                        manager.onConnectionChanged(criticalUri, blacklistedUri)
                    }
                }
            }
            13 -> {
                target as ChatbotDetailsFragment
                target.applyToolbarTheme()
            }
            // The target must implement PeerSettingsListener (the settings-list screens).
            14 -> (target as PeerSettingsListener).reloadData()
            15 -> {
                target as ChatbotChipsHolder
                // A holder with no adapter yet is skipped.
                target.adapter?.run {
                    safeNotifyDataSetChanged()
                }
            }
            16 -> {
                val messageCache = target as ChatbotChatMessageCache
                messageCache.subscribeFileTransferEvents()
            }
            17 -> {
                val messageItem = target as ChatbotStickerMessage
                // Only a message whose row is bound, with a non-null binding, gets its adapter
                // position refreshed. The cast throws if binding holds some other non-null type.
                val viewHolder = messageItem.binding as ChatRowBinding?
                viewHolder?.run {
                    messageItem.chatContext.messageAdapter.safeNotifyItemChanged(messageItem.position)
                }
            }
            // The manager is taken out of ControlManagerImpl's listeners before subscribe(), so it
            // is not left in the list twice if subscribe() adds it back. The cast throws if the
            // instance is another implementation.
            18 -> {
                val manager = target as ChatListManagerImpl
                val instance = ControlManager.getInstance() as ControlManagerImpl
                val listeners = instance.listeners
                if (listeners.contains(manager)) {
                    listeners.remove(manager)
                }
                manager.subscribe()
            }
            19 -> {
                target as ContactsChatListController
                // Runs only when the controller is initialized, has a listener and has the
                // unknown-senders filter on. It walks historyEntries and moves each entry whose
                // contact status changed between allEntries (type 0) and firstFilterEntries (type
                // 1). It gathers one OptionalPair per move.
                if (target.initialized && target.listener != null && target.params.isUnknownSendersFilterEnabled) {
                    val startTime = System.currentTimeMillis()
                    val oldContactsByUri = target.uriCache
                    val ret: MutableList<OptionalPair> = ArrayList()
                    // oldContactsByUri keeps the previous snapshot, and the eligibility test below
                    // uses it. The controller then switches to the current cache.
                    target.uriCache = ContactsUriCache.contactsByUri
                    // oldIdx and newIdx are the positions reached so far in allEntries and
                    // firstFilterEntries. The inserts and removals at these indexes depend on both
                    // lists being kept in historyEntries order.
                    var oldIdx = 0
                    var newIdx = 0
                    for (idx2 in target.historyEntries.indices) {
                        val entry: HistoryChatListEntry = target.historyEntries[idx2]
                        val uid: String = UriConversationUtils.toCleanString(entry.uri)
                        val newEntryType: Int = target.classifyEntry(entry)
                        // An entry missing from entryTypes is reported as an assertion and skipped
                        // without moving either index.
                        if (target.entryTypes[uid] == null) {
                            UiLog.logAssertException(
                                IllegalStateException(
                                    "ContactsChatListController" +
                                            ".handleContactsListUpdate. mConversationsMap does not have key=$uid"
                                )
                            )
                            continue
                        }
                        // Type 2 entries belong to neither list, so neither index moves.
                        if (newEntryType == 2) {
                            // ignore
                            continue
                        }

                        // inContacts is the entry's status under the previous cache. When it
                        // matches the new type-0 status, the entry stays where it is and only its
                        // own list's index advances.
                        val inContacts =
                            !ChatUtils2.isEligibleForSync(
                                entry.uri,
                                oldContactsByUri,
                                target.knownNumbers, false
                            )
                        val isOldContact = newEntryType == 0

                        if (inContacts == isOldContact) {
                            if (isOldContact) {
                                oldIdx++
                            } else {
                                newIdx++
                            }
                            continue
                        }

                        // update data structures
                        target.entryTypes[uid] = newEntryType
                        // Example: an entry at newIdx 2 that became type 0 while oldIdx is 5 is
                        // removed from firstFilterEntries at 2 and inserted into allEntries at 5,
                        // and oldIdx becomes 6. newIdx stays 2 because the removal shifted the
                        // next entry into that slot.
                        if (isOldContact) {
                            target.firstFilterEntries.removeAt(newIdx)
                            target.allEntries.add(oldIdx, entry)
                            val idx3 = oldIdx
                            oldIdx++
                            if (target.isInCurrentList(entry)) {
                                ret.add(
                                    OptionalPair(
                                        null,
                                        ChatListEntryHolder(entry, idx3)
                                    )
                                )
                            } else {
                                ret.add(
                                    OptionalPair(
                                        ChatListEntryHolder(entry, newIdx),
                                        null
                                    )
                                )
                            }
                        } else {
                            target.allEntries.removeAt(oldIdx)
                            target.firstFilterEntries.add(newIdx, entry)
                            val idx3 = newIdx
                            newIdx++
                            if (target.isInCurrentList(entry)) {
                                ret.add(
                                    OptionalPair(
                                        null,
                                        ChatListEntryHolder(entry, idx3)
                                    )
                                )
                            } else {
                                ret.add(
                                    OptionalPair(
                                        ChatListEntryHolder(entry, oldIdx),
                                        null
                                    )
                                )
                            }
                        }
                    }

                    UiLog.debug(
                        "ContactsChatListController", "handleContactsListUpdate",
                        "time=" + (System.currentTimeMillis() - startTime)
                    )
                    // All moves are sent in one batch after the walk, once both lists are in their
                    // final state.
                    target.dispatchEntriesChanged(ret)
                }
            }
            20 -> {
                target as FilterChatListController
                UiLog.debug(
                    "FilterChatListController", "setParams.runnable",
                    "conversation filter: " + target.params.filterConversationMask
                )
                // The filter mask is logged even when the controller is not ready. Repopulating
                // happens only once it is initialized and has a listener.
                if (target.initialized && target.listener != null) {
                    target.populate(target.entries)
                    target.notifyDataSetChanged()
                }
            }
            21 -> {
                val controller = target as TechController
                controller.calculateTech2()
            }
            22 -> {
                target as UnreadCounterManagerImpl
                val clear: Boolean = target.recountKnownAndJunkUris()
                // Unread counts are reported as changed only when recountKnownAndJunkUris returns
                // true.
                if (clear) {
                    target.configureUnreadCountChanged(true, false)
                }
            }
            23 -> {
                target as ChatMuteManagerImpl
                UiLog.debug("ChatMuteManager", "notifyGroupChatsStateChanged.runnable", "")
                with(target as ChatMuteManagerImpl) {
                    for (listener in listeners) {
                        listener.onDisconnected()
                    }
                }
            }
            24 -> {
                val revokeFragment: RevokeEntriesFragment = target as RevokeEntriesFragment
                revokeFragment.finishActivityIfAttached()
            }
            25 -> {
                target as BroadcastRevokeParticipantsEntryFragment

                // This is the same visible-range refresh as case 10, except that updateCount
                // already includes the +1 and must be positive. Example: first 0 and last 0
                // refresh one row. With no rows laid out the first position is negative and
                // nothing is refreshed.
                if (target.adapter != null) {
                    val list: BaseRecyclerView<*>? = target.participantList
                    if (list != null) {
                        val firstVisibleItemPosition: Int = list.firstVisiblePosition
                        val updateCount: Int = target.participantList!!.lastVisiblePosition - firstVisibleItemPosition + 1
                        if (firstVisibleItemPosition >= 0 && updateCount > 0) {
                            target.adapter!!.safeNotifyItemRangeChanged(firstVisibleItemPosition, updateCount)

                        }
                    }
                }
            }
            26 -> {
                target as BaseChatFragment
                target.openShareActionIfRequested()
            }
            27 -> {
                target as MessageInputFragment
                target.mediaView.refreshInput()
            }
            28 -> {
                target as ChatListBaseFragment
                // A list whose recycler view does not exist yet is skipped.
                target.recyclerView?.stopScroll()
            }

            else -> {
                // Code 29, from the BroadcastChatFragment constructor, arrives here, and any other
                // unmatched code would fail this cast.
                target as BroadcastChatFragment
                target.updateChatHeader()
            }
        }
    }
}

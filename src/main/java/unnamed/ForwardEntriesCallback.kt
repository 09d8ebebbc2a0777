/*
 * Bundles five asynchronous replies into one callback class: each secondary constructor stores a
 * kind tag with its own target, payload and limit, and each callback method casts those fields
 * back to the types its constructor used. Kind 4 collects chat-list URIs and releases a waiting
 * latch, kind 0 hands loaded entries to a call details screen, kind 1 clears a chatbot service id
 * and notifies, kind 2 either reports an existing group chat or schedules creation of one, and the
 * remaining path forwards loaded history entries from the share screen. Each method expects the
 * object from its matching constructor, since a mismatched target fails its cast.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ChatbotAPI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT
import android.text.TextUtils
import java.util.concurrent.CountDownLatch
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity

class ForwardEntriesCallback private constructor(val kind: Int,
                             val target: Any,
                             val payload: Any?,
                             val limit: Int) :
        HistoryAPI.ChatLoadedCallback,
        ChatbotAPI.ChatbotOperationCallback,
        GroupChatAPI.GroupChatInfoCallback,
        HistoryAPI.ChatListLoadedCallback {

    constructor (b: CallDetailsFragment, c: CallDetailEnrichCallEntry, d: Int) : this(0, b, c, d)
    constructor (b: ChatbotsManagerImpl, c: String, d: Int) : this(1, b, c, d)
    constructor (b: EventCallback, c: Set<@JvmSuppressWildcards URI>, d: Int) : this(2, b, c, d)
    /**
     * Argument order differs from the other constructors: the int comes second, and the payload
     * list may be null.
     */
    constructor (b: ShareWithActionActivity, d: Int, c: List<*>?) : this(3, b, c, d)
    constructor (b: CountDownLatch, c: List<*>, d: Int) : this(4, b, c, d)

    override fun onChatListLoaded(entries: MutableList<out HistoryChatListEntry>?) {
        val b = target as CountDownLatch
        val c = payload as MutableList<URI>
        val d = limit
        // The latch is counted down on every path, including a null or empty list, so a waiting
        // thread is released once per call.
        if (entries.isNullOrEmpty()) {
            b.countDown()
            return
        }
        for (entry in entries!!) {
            val uri = entry?.uri ?: continue
            c.add(uri)
            // Null URIs are skipped and collection stops once the payload list reaches limit; with
            // a limit of 3 and five valid entries only the first three are added. The size is
            // checked after each add, so a list already longer than limit keeps growing.
            if (c.size == d) {
                break
            }
        }
        b.countDown()
    }

    override fun onChatLoaded(entries: MutableList<out HistoryEntry>?) {
        when (kind) {
            0 -> {
                val b = target as CallDetailsFragment
                val c = payload as CallDetailEnrichCallEntry
                val d = limit
                if (entries != null) {
                    // A null list is ignored; otherwise BackgroundTask runs on the fragment's UI
                    // thread with the entries, the detail entry and limit.
                    b.runOnUiThread(BackgroundTask(b, entries, c, d))
                }
            }
            else -> {
                // Every kind other than 0 takes this branch and treats target as the share screen.
                val b = target as ShareWithActionActivity
                val d = limit
                val c = payload as List<URI>
                if (CollectionUtils2.isEmptyCollection(entries)) {
                    UiLog.error(b.tag, "startActionForwardEntry.loadEntriesIds", "Entries list is empty")
                    // A null or empty list resets the send state and stops; a single entry
                    // bypasses the bucketing below.
                    b.resetSendState(true)
                    return
                } else if (entries!!.size == 1) {
                    b.handleForwardSingleEntry(d, entries[0], c)
                } else {
                    val hashMap = HashMap<Int, MutableList<HistoryEntry>>()
                    for (entry in entries) {
                        if (entry == null) {
                            continue
                        }
                        // Buckets: 1 = text, 2 = location, 4 = media; the keys double as flag bits
                        val group = when (entry.historyId.entryType) {
                            1 -> 1
                            2 -> 4
                            16384 -> 2
                            131072 -> if (!TextUtils.isEmpty(((entry as HistoryEntryData<*>).data as EnrichedCallingPostCallFT).reason)) 1 else 4
                            262144, 524288 -> 4
                            else -> 0
                        }
                        // Unlisted entry types give 0 and are dropped.
                        if (group != 0) {
                            var groupEntries = hashMap[group]
                            if (groupEntries == null) {
                                groupEntries = ArrayList()
                            }
                            // A new list is put in the map only once an entry is added to it, and
                            // an entry equal to one already in its bucket is not added twice.
                            if (!groupEntries.contains(entry)) {
                                groupEntries.add(entry)
                                hashMap.put(group, groupEntries)
                            }
                        }
                    }
                    // ORing the bucket keys sets one bit per non-empty bucket: text and location
                    // entries give keys 1 and 2, so flags is 3.
                    var flags = 0
                    val iterator = hashMap.keys.iterator()
                    while (iterator.hasNext()) {
                        val key = iterator.next().toInt()
                        flags = key or flags
                    }
                    if (Bits.intersects(flags.toLong(), 1L)) {
                        UiLog.debug(b.tag, "handleForwardEntries", "processing text messages")
                        // Flags of at most 1 means text is the only bucket; this branch only logs.
                        if (flags <= 1) {
                            UiLog.debug(b.tag, "handleForwardEntries", "redirect on text")
                        }
                    }
                    if (Bits.intersects(flags.toLong(), 2L)) {
                        UiLog.debug(b.tag, "handleForwardEntries", "processing location")
                        val uris = c!!.toTypedArray()
                        // True only when flags is exactly 2, meaning locations are the only
                        // bucket. With flags 6 (location plus media) it is false, no early return
                        // happens and media is composed next.
                        val triggerActivity = flags <= 2
                        val list = hashMap[2]
                        UiLog.debug(LOG_TAG, "startMultiLocationShare", "triggerActivity=$triggerActivity")
                        // Group chats look up the group info first and hand the locations to
                        // LocationShareCallback.
                        if (ShareWithUtils.isGroupChat(uris)) {
                            UiLog.debug(LOG_TAG, "startMultiLocationShare", "sending locations to group")
                            GroupChatInfoCache.getInstance().getGroupChatInfo2(
                                uris[0], LocationShareCallback(list, triggerActivity, b, triggerActivity)
                            )
                        } else if (uris.size == 1) {
                            UiLog.debug(LOG_TAG, "startMultiLocationShare", "sending locations to single peer")
                            val contactPoint = uris[0]
                            for (historyEntry in list!!) {
                                ShareWithUtils.sendLocation(contactPoint, LocationUtils.createLocationBundle((historyEntry as HistoryEntryData<*>?)?.data as Location?))
                            }
                            if (triggerActivity) {
                                b.startActivity(SharedHelperHolder.getHelper().createChatIntent(b, contactPoint))
                                ShareWithUtils.finishShare(b, triggerActivity)
                            }
                        } else {
                            // With several peers the URIs are either resolved through
                            // BroadcastSender with ShareLocationsCallback, or every location is
                            // sent to every peer: two locations and three peers make six sends.
                            if (CallServiceLookup.hasEntries(CollectionUtils2.toArrayList(uris))) {
                                UiLog.debug(LOG_TAG, "startMultiLocationShare", "sending locations by broadcast")
                                BroadcastSender.resolveUris(CollectionUtils2.toHashSet(uris), null, -1, ShareLocationsCallback(list, triggerActivity, b, triggerActivity))
                            } else {
                                UiLog.debug(LOG_TAG, "startMultiLocationShare", "sending locations by single threads")
                                for (entry in list!!) {
                                    val bundle = LocationUtils.createLocationBundle(
                                            (entry as HistoryEntryData<*>?)?.data as Location?)
                                    for (uri in uris) {
                                        ShareWithUtils.sendLocation(uri, bundle)
                                    }
                                }
                                if (triggerActivity) {
                                    b.startActivity(SharedHelperHolder.getHelper().createMainIntent(b))
                                    ShareWithUtils.finishShare(b, triggerActivity)
                                }
                            }
                        }
                        if (triggerActivity) {
                            UiLog.debug(b.tag, "handleForwardEntries", "redirect on location")
                            return
                        }
                    }
                    if (Bits.intersects(flags.toLong(), 4L)) {
                        UiLog.debug(b.tag, "handleForwardEntries", "processing media")
                        // Bucket 4 is present whenever bit 4 is set, because keys enter the map
                        // only together with an entry.
                        b.composeFromResources(d, c, b.collectTransferResources(hashMap[4]!!))
                    }
                }
            }
        }
    }

    override fun onChatbotOperationFinished(result: Int) {
        val b = target as ChatbotsManagerImpl
        val c = payload as String
        val d = limit
        // The result code is not read; the service id is removed from both caches before the
        // notification, which receives limit as its int argument.
        b.tokenStatusChangedCache.remove(c)
        b.anonymizationChangeServiceIds.remove(c)
        b.notifyAnonymizationChanged(c, d, true, false)
    }

    override fun onGroupChatInfo(info: GroupChatInfo) {
        val b = target as EventCallback
        val c = payload as Set<URI>
        val d = limit
        // A valid URI is treated as an existing group and delivered at once; otherwise a
        // priority-6 task runs UiActionRunnable with the URI set and limit.
        if (info.uri.isValid()) {
            val groupChat = GroupChatInfoCache.getInstance().buildInfo(info)
            UiLog.debug("ChatControllerUtils", "startGroupMmsChat.getGroupChatInfo",
                    "onGroupChatInfo | Group Mms already exists. gcInfo = $groupChat")
            b.onEventReceived(groupChat)
        } else {
            UiLog.debug("ChatControllerUtils", "startGroupMmsChat.getGroupChatInfo", "Group Mms not found | creating new one")
            val builder = WmcTask.Builder("ChatControllerUtils" + ".startGroupMmsChat")
            builder.priority = 6
            builder.setRunnable(UiActionRunnable(c, d, b))
            ThreadManager.execute(builder.build())
        }
    }

    private companion object {
        /**
         * Tag for the location-sharing log lines.
         */
        const val LOG_TAG = "ShareWithUtils"
    }
}

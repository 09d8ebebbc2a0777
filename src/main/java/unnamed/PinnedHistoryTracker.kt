/*
 * Keeps in-memory sets of pinned conversation ids and URIs. On first access it subscribes to pin
 * events, then seeds both sets from historyGetAllPinned, and each later event adds to or removes
 * from both sets. Concurrent sets let the callback and readers run on different threads.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.PeerAPI
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object PinnedHistoryTracker : PeerAPI.EventHistoryPinnedCallback {

    @JvmField
    val pinnedConversationIds = Collections.newSetFromMap(ConcurrentHashMap<ConversationId, Boolean>())
    val pinnedUris = Collections.newSetFromMap(ConcurrentHashMap<URI, Boolean>())

    init {
        // Subscribing before taking the snapshot means a pin made between the two steps is not
        // missed; a duplicate add does no harm in a set.
        COMLibApp.comLibCoreInstance().apis().peer().subscribeHistoryPinned(this)
        val peer = COMLibApp.comLibCoreInstance().apis().peer()
        val treeSet = peer.historyGetAllPinned()
        pinnedConversationIds.addAll(treeSet.toConversationIds())
        pinnedUris.addAll(treeSet)
    }

    /**
     * A null id gives false.
     */
    fun isConversationPinned(id: ConversationId?): Boolean {
        return pinnedConversationIds.contains(id)
    }

    override fun onHistoryPinned(uri: URI, pinned: Boolean) {
        if (pinned) {
            // Throws if a pinned URI maps to no conversation id.
            val cid = uri.toConversationId()!!
            pinnedConversationIds.add(cid)
            pinnedUris.add(uri)
            return
        }
        val cid2 = uri.toConversationId()!!
        pinnedConversationIds.remove(cid2)
        pinnedUris.remove(uri)
    }
}

/*
 * Runnable that passes URIs and a deleted flag to listeners: kind 0 goes to hidden-conversation
 * listeners, any other kind to junk-message peer listeners as a set.
 */
package unnamed

import com.dortatra.wcl.URI

class ListNotifier(val uris: List<URI>,
                   val deleted: Boolean,
                   val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> for (listener in HiddenConversationsManager.hiddenListeners) {
                listener.onUrisReceived(uris, deleted)
            }
            else -> for (listener in JunkMessagesManager.peersListeners) {
                listener.onUrisUpdated(uris.toSet(), deleted)
            }
        }
    }
}

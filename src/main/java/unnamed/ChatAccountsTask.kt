/*
 * Runnable that applies a pair of operator and authorized account matchers in one of two ways,
 * chosen by mode. With mode 0 it passes both matchers to every listener registered on
 * ChatAccountsManager. With any other mode it fetches the blocked peers from the blacklist manager
 * and unblocks those that match either matcher. All three values are fixed by the constructor, so
 * each instance performs one action per run.
 */
package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager

class ChatAccountsTask (
    val operatorAccounts: PatternMatcherWrapper?,
    val authorizedAccounts: PatternMatcherWrapper?,
    val mode: Int
) : Runnable {

    // 0 notifies the regex listeners, otherwise unblocks matching peers
    override fun run() {
        when (mode) {
            0 -> {
                UiLog.debug("ChatAccountsManager", "notifyChatAccountRegexChanged.Runnable", "Notifying listeners!")
                for (listener in ChatAccountsManager.listeners) {
                    listener.onPairChanged(operatorAccounts, authorizedAccounts)
                }
            }
            else -> {
                val blockedPeers: List<URI> = (BlackListManager.getInstance() as BlackListManagerImpl).fetchBlockedPeers()
                if (blockedPeers.isEmpty()) {
                    UiLog.debug("ChatAccountsManager", "unblockOperatorAndAuthorizedAccounts.Runnable",
                            "There's no blocked peers available!")
                } else {
                    for (blockedPeer in blockedPeers) {
                        // Peers accepted by ChatUtils2.isContactUri are skipped before any matcher
                        // is tried, so they stay blocked even when a matcher would accept them.
                        if (ChatUtils2.isContactUri(blockedPeer)) {
                            UiLog.debug("ChatAccountsManager", "unblockOperatorAndAuthorizedAccounts.Runnable",
                                    "Contactable account: discarding unblock. Uri=" + blockedPeer.username)
                            continue
                        }
                        val manager = ChatAccountsManager
                        // An operator match unblocks the peer and jumps to the next one, so a peer
                        // accepted by both matchers is unblocked once, not twice.
                        if (manager.matchesMatcher(blockedPeer, operatorAccounts)) {
                            UiLog.debug("ChatAccountsManager", "unblockOperatorAndAuthorizedAccounts.Runnable",
                                    "Unblocking operator account! Uri=" + blockedPeer.username)
                            (BlackListManager.getInstance() as BlackListManagerImpl).unblockPeer2(blockedPeer, null)
                            continue
                        }
                        // Reached only when the operator matcher rejected the peer; a peer that
                        // neither matcher accepts is left blocked.
                        if (manager.matchesMatcher(blockedPeer, authorizedAccounts)) {
                            UiLog.debug("ChatAccountsManager", "unblockOperatorAndAuthorizedAccounts.Runnable",
                                    "Unblocking authorized account! Uri=" + blockedPeer.username)
                            (BlackListManager.getInstance() as BlackListManagerImpl).unblockPeer2(blockedPeer, null)
                        }
                    }
                }
            }
        }
    }
}

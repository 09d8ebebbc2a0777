package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;

/**
 * Guards an action on a peer that may be blocked. A blocked peer is first offered for unblocking
 * (BlockedPeerHelper); the listener then hears whether the action may go on.
 */
public final class ActionGuard {

    private ActionGuard() {
    }

    /**
     * @return true when the peer is blocked and the unblock question took the action over, false
     * when the action may go on at once (the listener is then not called).
     */
    public static boolean check(@NonNull URI uri, @Nullable PeerOperationListener listener) {
        if (!((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
            return false;
        }
        BlockedPeerHelper.confirmUnblock(uri, listener);
        return true;
    }
}

/*
 * Loads the junk-conversation snapshot once, on whatever thread runs it. It subscribes the junk
 * manager to junk history events and then reads every junk peer. Next it replaces the shared
 * conversation set, marks the manager initialized and passes the full URI list to each registered
 * peers listener.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public final class JunkSnapshotLoader implements Runnable {
    public static final JunkSnapshotLoader INSTANCE = new JunkSnapshotLoader();

    @Override
    public final void run() {
        JunkMessagesManager manager = JunkMessagesManager.INSTANCE;
        // The subscription is made before the snapshot is read, so changes reported while the read
        // runs still reach the manager.
        COMLibApp.comLibCoreInstance().apis().peer().subscribeHistoryJunk(manager);

        List<URI> junkUris = manager.getAllJunkPeers();
        Set manageConversations = JunkMessagesManager.junkConversations;
        // The set is cleared and refilled in place rather than reassigned, so code holding a
        // reference to JunkMessagesManager.junkConversations sees the new contents.
        manageConversations.clear();
        manageConversations.addAll(UriConversationUtils.toConversationIdSet(junkUris));
        // The flag is set only after the set is filled, and before listeners are notified.
        JunkMessagesManager.initialized = true;

        UiLog.debug("JunkMessagesManager", "reloadCacheSnapshot", "Snapshot=" + manageConversations);

        LogUtils.logWithPrefix("junkUrisCount=", junkUris.size(), "JunkMessagesManager", "notifyJunkUrisLoaded");
        // Each listener receives the full list as added URIs, not a difference from the previous
        // state.
        for (JunkPeersListener listener : JunkMessagesManager.peersListeners) {
            listener.onUrisAdded(junkUris);
        }
    }
}

/*
 * Keeps the set of blocked conversations and tells callbacks when a peer's blocked state changes.
 * Blocking, unblocking and lookups go straight to the communication library's peer API. The
 * constructor seeds blockedConversations from the library's blocked peers and listens to
 * ControlManager. Once the library is initialized, refreshBlockedPeers stops listening and queues
 * a priority-2 task that runs TaskDispatcher with this manager. onPeerBlockedStateChanged updates
 * the set, then queues one notification task for each callback keyed to that peer and one for each
 * callback in observers.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PeerAPI;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public class BlackListManagerImpl implements BlackListManagerBase,ControlListener,
        PeerAPI.EventPeerBlockedStateChangedCallback {

    public Set<ConversationId> blockedConversations = CollectionUtils2.newConcurrentSet();
    public Set<PeerBlockedCallback> observers = CollectionUtils2.newConcurrentSet();
    /**
     * Maps each callback to the peers it registered through addBlockedPeer; removeEntriesFor drops
     * the callback from this map and from observers.
     */
    public ConcurrentHashMap<PeerBlockedCallback, List<URI>> blockedPeersByKey =
            new ConcurrentHashMap<>();

    public boolean initialized;

    public BlackListManagerImpl(){
        // The library's blocked peer URIs are converted to conversation ids before they go into
        // the set.
        blockedConversations.addAll(UriConversationUtils.toConversationIds(fetchBlockedPeers()));
        //register on control manager
        ControlManagerImpl controlManager = (ControlManagerImpl)ControlManager.getInstance();
        // The contains check keeps the manager from being registered twice.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }
        final ControlManagerImpl controlManager2 = (ControlManagerImpl)ControlManager.getInstance();
        // If the library is already initialized, the refresh runs at once instead of waiting for a
        // control event.
        if (controlManager2.isComLibInitialized()) {
            refreshBlockedPeers();
        }
    }

    public final void refreshBlockedPeers() {
        ControlManagerImpl controlManager= (ControlManagerImpl)ControlManager.getInstance();
        // After unregistering, later control events no longer reach onControlEvent, so they queue
        // no further refresh.
        if (controlManager.listeners.contains(this)) {
            controlManager.listeners.remove(this);
        }

        WmcTask.Builder builder = new WmcTask.Builder("BlackListManager"+".onCOMLibInitialized");
        builder.priority = 2;
        builder.setRunnable(new TaskDispatcher(this));
        WmcTask onCOMLibInitialized = builder.build();
        ThreadManager.execute2(onCOMLibInitialized);
    }

    //-------- BlackListManagerBase

    @Override
    public List<URI> fetchBlockedPeers() {
        return COMLibApp.comLibCoreInstance().apis().peer().getBlockedPeers();
    }

    @Override
    public void blockPeer2(URI peerUri, PeerOperationListener resultListener) {
        UiLog.debug("BlackListManager", "block", "peer="+peerUri);
        COMLibApp.comLibCoreInstance().apis().peer().blockPeer(new PipInsetsCallback(resultListener, peerUri), peerUri);
    }

    @Override
    public boolean isBlocked(@NonNull URI peer) {
        return COMLibApp.comLibCoreInstance().apis().peer().isPeerBlocked(peer);
    }

    @Override
    public void unblockPeer2(URI peerUri, PeerOperationListener resultListener) {
        UiLog.debug("BlackListManager", "unblock", "peer=: "+peerUri);
        COMLibApp.comLibCoreInstance().apis().peer().unblockPeer(new TaggedCallbackHandler(resultListener), peerUri);
    }

    @Override
    public void addBlockedPeer(@NonNull URI peer, @NonNull PeerBlockedCallback key) {
        // A callback's first peer starts a new list from singletonArrayList and is stored in the
        // map; later peers for the same callback are appended to that list.
        List<URI> peersForKey = blockedPeersByKey.get(key);
        if (peersForKey != null) {
            peersForKey.add(peer);
        } else {
            peersForKey = CollectionUtils2.singletonArrayList(peer);
            blockedPeersByKey.put(key, peersForKey);
        }
    }

    @Override
    public void removeEntriesFor(PeerBlockedCallback key) {
        blockedPeersByKey.remove(key);
        observers.remove(key);
    }

    // end of BlackListManagerBase implementation
    //------------------------------------- ControlListener

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        UiLog.debug("BlackListManager","onStateChanged","State="+state);

        ControlManagerImpl controlManager= (ControlManagerImpl)ControlManager.getInstance();
        // Only the initialized state triggers the refresh; any other state is just logged.
        if (controlManager.isComLibInitialized()) {
            refreshBlockedPeers();
        }
    }

    //-------------------------------- EventPeerBlockedStateChangedCallback

    @Override
    public void onPeerBlockedStateChanged(URI uri, boolean blocked) {
        UiLog.debug("BlackListManager", "onPeerBlockedStateChanged", UriFormatter.format("peer: ", uri, ", isBlackListed = ", blocked));
        // The set holds conversation ids, so the peer URI is wrapped in one before it is added or
        // removed.
        ConversationId id = new ConversationId(uri);
        if (blocked) {
            blockedConversations.add(id);
        } else {
            blockedConversations.remove(id);
        }

        // A keyed callback hears only about peers it registered. A callback that is both keyed to
        // the peer and in observers is notified twice.
        for (Map.Entry<PeerBlockedCallback, List<URI>> entry : blockedPeersByKey.entrySet()) {
            if (entry.getValue().contains(uri)) {
                notifyPeerBlockedStateChanged(entry.getKey(), uri, blocked);
            }
        }

        for (PeerBlockedCallback observer : observers) {
            notifyPeerBlockedStateChanged(observer, uri, blocked);
        }

    }



    //---- end of PeerBlockedStateChanged callback

    public final void notifyPeerBlockedStateChanged(@NonNull PeerBlockedCallback observer, @NonNull URI peer, boolean blocked) {
        WmcTask.Builder builder = new WmcTask.Builder("BlackListManager" + ".notifyPeerBlockedStateChanged");
        // Each callback is told through its own task, which carries the observer, the peer and the
        // new blocked state.
        builder.setRunnable(new DispatchRunnable12(observer, peer, blocked));
        WmcTask onPeerBlockedStateChanged = builder.build();
        ThreadManager.execute2(onPeerBlockedStateChanged);

    }

}

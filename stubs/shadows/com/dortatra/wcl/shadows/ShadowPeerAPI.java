// Stand-in for the messaging engine library "wcl" that is not here: shadow of PeerAPI's native methods (blocked, hidden, junk and pinned peers, the polling list).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PeerAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The lists are the engine's own and answer at once. Event names: peer.blocked, peer.hidden,
 * peer.junk, peer.pinned, peer.deliveryTimeout.
 */
@Implements(PeerAPI.class)
public class ShadowPeerAPI {

    private static List<URI> list(Set<URI> set) {
        Engine engine = Engine.get();
        synchronized (engine) {
            return new ArrayList<>(set);
        }
    }

    private static void mark(Set<URI> set, Collection<URI> uris, boolean on) {
        synchronized (Engine.get()) {
            if (on) {
                set.addAll(uris);
            } else {
                set.removeAll(uris);
            }
        }
    }

    private static void finished(PeerAPI.PeerListOperationCallback callback, List<URI> uris) {
        if (callback != null) {
            Engine.get().post(() -> callback.onOperationFinished(uris, true));
        }
    }

    @Implementation
    protected void addKnownPeer(PeerAPI.PeerListOperationCallback callback, Collection<URI> uris) {
        finished(callback, new ArrayList<>(uris));
    }

    @Implementation
    protected void addToPollingList(URI uri) {
        mark(Engine.get().polling, Collections.singleton(uri), true);
    }

    @Implementation
    protected void blockPeer(PeerAPI.PeerListOperationCallback callback, URI uri) {
        block(callback, uri, true);
    }

    @Implementation
    protected void unblockPeer(PeerAPI.PeerListOperationCallback callback, URI uri) {
        block(callback, uri, false);
    }

    private static void block(PeerAPI.PeerListOperationCallback callback, URI uri, boolean blocked) {
        Engine engine = Engine.get();
        mark(engine.blocked, Collections.singleton(uri), blocked);
        engine.<PeerAPI.EventPeerBlockedStateChangedCallback>fire("peer.blocked", null, cb -> cb.onPeerBlockedStateChanged(uri, blocked));
        finished(callback, Collections.singletonList(uri));
    }

    @Implementation
    protected List<URI> getBlockedPeers() {
        return list(Engine.get().blocked);
    }

    @Implementation
    protected List<URI> historyGetAllHidden() {
        return list(Engine.get().hidden);
    }

    @Implementation
    protected List<URI> historyGetAllJunk() {
        return list(Engine.get().junk);
    }

    @Implementation
    protected List<URI> historyGetAllPinned() {
        return list(Engine.get().pinned);
    }

    @Implementation
    protected void historySetHidden(PeerAPI.PeerListOperationCallback callback, List<URI> uris, boolean hidden) {
        Engine engine = Engine.get();
        mark(engine.hidden, uris, hidden);
        engine.<PeerAPI.EventHistoryHiddenCallback>fire("peer.hidden", null, cb -> cb.onHistoryHidden(uris, hidden));
        finished(callback, uris);
    }

    @Implementation
    protected void historySetJunk(PeerAPI.PeerListOperationCallback callback, List<URI> uris, boolean junk) {
        Engine engine = Engine.get();
        mark(engine.junk, uris, junk);
        engine.<PeerAPI.EventHistoryJunkCallback>fire("peer.junk", null, cb -> cb.onHistoryJunk(uris, junk));
        finished(callback, uris);
    }

    @Implementation
    protected void historySetPinned(PeerAPI.PeerListOperationCallback callback, URI uri, boolean pinned) {
        Engine engine = Engine.get();
        mark(engine.pinned, Collections.singleton(uri), pinned);
        engine.<PeerAPI.EventHistoryPinnedCallback>fire("peer.pinned", null, cb -> cb.onHistoryPinned(uri, pinned));
        finished(callback, Collections.singletonList(uri));
    }

    @Implementation
    protected boolean isPeerBlocked(URI uri) {
        Engine engine = Engine.get();
        synchronized (engine) {
            return engine.blocked.contains(uri);
        }
    }

    @Implementation
    protected void removeFromPollingList(URI uri) {
        mark(Engine.get().polling, Collections.singleton(uri), false);
    }

    @Implementation
    protected void setPollingList(Collection<URI> uris) {
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.polling.clear();
            engine.polling.addAll(uris);
        }
    }

    @Implementation
    protected EventSubscription subscribeHistoryHidden(PeerAPI.EventHistoryHiddenCallback callback) {
        return Engine.get().subscription("peer.hidden", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeHistoryJunk(PeerAPI.EventHistoryJunkCallback callback) {
        return Engine.get().subscription("peer.junk", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeHistoryPinned(PeerAPI.EventHistoryPinnedCallback callback) {
        return Engine.get().subscription("peer.pinned", callback, null);
    }

    @Implementation
    protected EventSubscription subscribePeerBlockedStateChangedEvent(PeerAPI.EventPeerBlockedStateChangedCallback callback) {
        return Engine.get().subscription("peer.blocked", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeUriDeliveryTimeout(PeerAPI.EventUriDeliveryTimeoutCallback callback) {
        return Engine.get().subscription("peer.deliveryTimeout", callback, null);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}

/*
 * Declares the blocked-peer operations: fetching the blocked peers, blocking, unblocking and
 * checking a peer, and registering keys for blocked-state changes.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * The blocked peers: what BlackListManager.getInstance() offers (BlackListManagerImpl).
 */
public interface BlackListManagerBase {

    List<URI> fetchBlockedPeers();

    void blockPeer2(URI peerUri, PeerOperationListener resultListener);

    boolean isBlocked(@NonNull URI peer);

    void unblockPeer2(URI peerUri, PeerOperationListener resultListener);

    /**
     * Adds the peer to the key's list, so the key is later told about that peer's changes.
     */
    void addBlockedPeer(@NonNull URI peer, @NonNull PeerBlockedCallback key);

    void removeEntriesFor(PeerBlockedCallback key);
}

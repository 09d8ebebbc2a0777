/*
 * Wraps a Peer so participants sort by the peer's username.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CallParticipant implements Comparable {

    public Peer peer;

    public CallParticipant(@NonNull Peer peer) {
        this.peer = peer;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // Clamps String.compareTo to -1, 0 or 1, e.g. "carol" versus "alice" gives 2, returned as
        // 1.
        return Integer.compare(peer.username.compareTo(((CallParticipant) another).peer.username), 0);
    }

    @Override
    public String toString() {
        return "WmcCallParticipant{" +
                "mPeer=" + peer +
                '}';
    }
}

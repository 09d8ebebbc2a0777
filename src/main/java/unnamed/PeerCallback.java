/*
 * Callbacks for a peer URI's enabled state changing and for disconnection.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface PeerCallback
{
    void onPeerStateChanged(URI peer, boolean enabled);

    void onDisconnected();
}

package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * Told by the capabilities manager (CapabilitiesManagerImpl.addChatListener) when the capabilities of
 * peers change: in batches for several peers, or for one peer.
 */
public interface ChatEventListener {

    void onCapabilitiesListUpdate(@NonNull Set<URI> uris);

    void onCapabilitiesUpdate(@NonNull URI uri, boolean updated);
}

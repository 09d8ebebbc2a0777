package unnamed;

import java.util.List;

import sg.caltevia.tpg4gvoice.peers.objects.PeerSettings;

/**
 * Data access for the PEER_SETTINGS table.
 */
public interface PeerSettingsDao {

    void deleteSettings(List<PeerSettings> list);

    long insertSettings(PeerSettings peerSettings);
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;

/**
 * Which of a list of peers take an enriched call over a given tech, read from the capabilities
 * CapabilitiesManager holds for each peer (like CallServiceLookup). Keeps the given order and
 * returns a new list, empty when no peer qualifies.
 */
public final class EnrichedLookup {

    private EnrichedLookup() {
    }

    /**
     * The peers that the call type's tech reaches (CallServiceLookup: CS_CALL the numbers, IP_CALL
     * the IP callers) and whose stored capabilities include an enriched call. Any other type
     * matches no peer.
     */
    @NonNull
    public static List<URI> findEnrichMatches(@Nullable List<URI> peers, @VoiceCallActionType int callType) {
        ArrayList<URI> result = new ArrayList<>();
        List<URI> reached;
        if (callType == VoiceCallActionType.CS_CALL) {
            reached = CallServiceLookup.findCsMatches(peers);
        } else if (callType == VoiceCallActionType.IP_CALL) {
            reached = CallServiceLookup.findIpMatches(peers);
        } else {
            return result;
        }
        for (URI peer : reached) {
            TransferInfo entry = CapabilitiesManager.getInstance().getEntry(peer);
            if (entry instanceof CapabilitiesWrapper && ((CapabilitiesWrapper) entry).has(Capability.ENRICHED_CALL)) {
                result.add(peer);
            }
        }
        return result;
    }
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;

/**
 * Which of a list of peers a call or messaging service reaches, read from the capabilities that
 * CapabilitiesManager holds for each peer. Every lookup keeps the given order and returns a new
 * list, empty when no peer qualifies.
 */
public final class CallServiceLookup {

    private CallServiceLookup() {
    }

    /**
     * The peers whose stored capabilities include the capability; a peer with nothing stored does
     * not qualify.
     */
    @NonNull
    public static ArrayList<URI> withCapability(@Nullable Collection<URI> peers, @NonNull Capability capability) {
        ArrayList<URI> result = new ArrayList<>();
        if (peers == null) {
            return result;
        }
        for (URI peer : peers) {
            if (peer == null) {
                continue;
            }
            TransferInfo entry = CapabilitiesManager.getInstance().getEntry(peer);
            if (entry instanceof CapabilitiesWrapper && ((CapabilitiesWrapper) entry).has(capability)) {
                result.add(peer);
            }
        }
        return result;
    }

    /** The peers that take an IP voice call. */
    @NonNull
    public static List<URI> getVoiceCallPeers(@Nullable List<URI> peers) {
        return withCapability(peers, Capability.IP_VOICE_CALL);
    }

    /** The peers that take an IP voice call broken out to their number. */
    @NonNull
    public static List<URI> getVoiceBreakoutPeers(@Nullable List<URI> peers) {
        return withCapability(peers, Capability.IP_VOICE_CALL_BREAKOUT);
    }

    /** The peers that take an IP video call broken out to their number. */
    @NonNull
    public static List<URI> getVideoBreakoutPeers(@Nullable List<URI> peers) {
        return withCapability(peers, Capability.IP_VIDEO_CALL_BREAKOUT);
    }

    /** The peers a circuit-switched call reaches: the ones addressed by a phone number. */
    @NonNull
    public static List<URI> findCsMatches(@Nullable List<URI> peers) {
        ArrayList<URI> result = new ArrayList<>();
        if (peers == null) {
            return result;
        }
        for (URI peer : peers) {
            if (UriUtils3.hasNumericUsername(peer)) {
                result.add(peer);
            }
        }
        return result;
    }

    /** The peers an IP call reaches. */
    @NonNull
    public static List<URI> findIpMatches(@Nullable List<URI> peers) {
        return withCapability(peers, Capability.IP_VOICE_CALL);
    }

    /** The peers a call reaches in any way: by IP, or else circuit-switched. */
    @NonNull
    public static List<URI> filterSupported(@Nullable List<URI> peers) {
        ArrayList<URI> result = new ArrayList<>();
        if (peers == null) {
            return result;
        }
        List<URI> ip = findIpMatches(peers);
        List<URI> cs = findCsMatches(peers);
        for (URI peer : peers) {
            if (ip.contains(peer) || cs.contains(peer)) {
                result.add(peer);
            }
        }
        return result;
    }

    /** The peers that are RCS users. */
    @NonNull
    public static List<URI> lookup(@Nullable List<URI> peers) {
        return withCapability(peers, Capability.RCSE_ENABLED);
    }

    /** True when at least one of the peers is an RCS user. */
    public static boolean hasEntries(@Nullable List<URI> peers) {
        return !lookup(peers).isEmpty();
    }

    /** True when every peer is an RCS user, so the group can be reached as one. */
    public static boolean isGroupCallEligible(@Nullable Collection<URI> peers) {
        return peers != null && !peers.isEmpty() && withCapability(peers, Capability.RCSE_ENABLED).size() == peers.size();
    }
}

/*
 * Converts between Peer values and URI objects. toUriOptional builds a URI from a peer's complete
 * string and alias, adding slot and service-code parameters when set. It returns null while
 * isComLibInitialized is false or when the builder rejects the input, and toUriList and toUriSet
 * drop those nulls. fromUri goes the other way, and fromHistoryEntries first resolves items
 * through ContactsUriCache. Two helpers format a display number and test a username for anonymity.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public final class PeerUtils {
    @Nullable
    public static URI toUri(@NonNull Peer peer) {
        return toUriOptional(peer, false);
    }

    @Nullable
    public static URI toUriOptional(@NonNull Peer peer, boolean isGroup) {
        // While the library is not initialized, this returns null, and the list and set helpers
        // then drop every peer.
        if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            return null;
        }
        URI uri = null;
        try {
            uri = COMLibApp.uri().builder(peer.completeString, "", isGroup).setAlias(peer.alias).build();
            int slotId = peer.slotId;
            // -1 means no slot; any other value is written onto the built URI as a slot parameter.
            if (slotId != -1) {
                Pattern slotPattern = SimCardUtils.SLOT_PATTERN;
                uri = URI.Builder.setSlotParameter(uri, slotId);
            }
            // isEmpty covers both a null and an empty service code, so neither adds a parameter.
            if (!TextUtils.isEmpty(peer.serviceCode)) {
                uri = URI.Builder.setServiceCodeParameter(uri, peer.serviceCode);
            }
        } catch (IllegalArgumentException exception) {
            UiLog.warn("PeerUtils", "convertFromPeer", StringBuilderUtils.builderOf("Unable to create uri: ").append(exception.getMessage()).toString());
        }
        return uri;
    }

    @NonNull
    public static List<URI> toUriList(@NonNull List<Peer> list) {
        ArrayList<URI> uris = new ArrayList<>();
        // Keeps the input order and skips peers that give no URI, so the result can be shorter
        // than the input.
        for (Peer peer : list) {
            URI uri = toUri(peer);
            if (uri == null) {
                continue;
            }
            uris.add(uri);
        }
        return uris;
    }

    @NonNull
    public static Set<URI> toUriSet(@NonNull Set<Peer> set) {
        // Distinct peers that map to equal URIs collapse into one set entry.
        HashSet<URI> uris = new HashSet<>();
        for (Peer peer : set) {
            URI uri = toUri(peer);
            if (uri == null) {
                continue;
            }
            uris.add(uri);
        }
        return uris;
    }

    public static Peer fromUri(@NonNull URI uri) {
        Peer.PeerBuilder builder = new Peer.PeerBuilder(uri.getUsernameOriginal());
        builder.username = uri.getUsername(false);
        builder.completeString = uri.toString(2);
        builder.alias = uri.getAlias();
        builder.serviceCode = uri.getServiceCodeParameter();
        builder.slotId = URI.getSlotParameter(uri);
        builder.isGroup = true;
        return builder.build();
    }

    public static String getDisplayNumber(@NonNull Peer peer) {
        // With service code "31", original 5551234 becomes "#31#5551234"; any other code returns
        // the original unchanged.
        return "31".equals(peer.serviceCode) ? StringBuilderUtils.builderOf("#31#").append(peer.original).toString() : peer.original;
    }

    public static boolean isAnonymous(@NonNull Peer peer) {
        // Matches only the exact usernames "", "anonymous" and "unknown", case-sensitively; a null
        // username does not match.
        return "".equals(peer.username) || "anonymous".equals(peer.username) || "unknown".equals(peer.username);
    }

    @NonNull
    public static Set<Peer> fromHistoryEntries(@Nullable List<ParameterItem> list) {
        // A null list gives an empty set rather than null, so callers can iterate without a check.
        if (list == null) {
            return new HashSet<>(0);
        }
        HashSet<Peer> set = new HashSet<>();
        for (ParameterItem item : list) {
            // Items the cache cannot resolve are skipped; peers that are equal by equals are kept
            // once.
            URI uri = ContactsUriCache.INSTANCE.uriForContactPoint(item);
            if (uri == null) {
                continue;
            }
            set.add(fromUri(uri));
        }
        return set;
    }
}

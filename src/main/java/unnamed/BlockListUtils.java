package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;

/**
 * The block list as the call screens ask it: which of some peers the user has blocked.
 */
public final class BlockListUtils {

    private BlockListUtils() {
    }

    /**
     * @return the peers of uris that are blocked, in their order; empty when none is
     */
    @NonNull
    public static List<URI> getBlockedUris(@NonNull List<URI> uris) {
        BlackListManagerImpl manager = (BlackListManagerImpl) BlackListManager.getInstance();
        List<URI> blocked = new ArrayList<>();
        for (URI uri : uris) {
            if (manager.isBlocked(uri)) {
                blocked.add(uri);
            }
        }
        return blocked;
    }
}

package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told the result of an operation on a peer's URI (block, unblock, capabilities, chat start ...).
 */
public interface PeerOperationListener {

    void onResult(URI uri, boolean success);
}

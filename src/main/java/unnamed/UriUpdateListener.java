/*
 * Reacts to a peer operation result. On success it posts a capability fetch for the URI to the
 * chat fragment's UI thread; on failure it does nothing.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Objects;

public final class UriUpdateListener implements PeerOperationListener {
    public final BaseChatFragment host;

    public UriUpdateListener(BaseChatFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(URI uri, boolean isSuccessful) {
        BaseChatFragment host = this.host;
        // A null host throws here even when the result is a failure.
        Objects.requireNonNull(host);
        if (isSuccessful) {
            host.runOnUiThread(new CapabilityFetchTask(host, uri, 1));
        }
    }
}

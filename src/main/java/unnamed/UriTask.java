package unnamed;

import com.dortatra.wcl.URI;

final public class UriTask implements Runnable {
    final public URI uri;
    final public PeerOperationListener target;

    /**
     * Kinds 0 and 1 both call handleUri with false. Any other value passes uri and target to
     * BlockedPeerHelper.confirmUnblock.
     */
    final public int kind;

    public UriTask(URI uri, PeerOperationListener uriHandler) {
        // This constructor always takes the BlockedPeerHelper.confirmUnblock path.
        this.kind = 2;
        this.uri = uri;
        this.target = uriHandler;
    }

    public UriTask(PeerOperationListener parameterizedUriHandlingRunnable, URI uri, int kind) {
        this.kind = kind;
        this.target = parameterizedUriHandlingRunnable;
        this.uri = uri;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                this.target.onResult(uri, false);
                break;
            }
            case 1: {
                this.target.onResult(uri, false);
                break;
            }
            default: {
                BlockedPeerHelper.confirmUnblock(this.uri, target);
                break;
            }
        }
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A link URL that LinksManagerImpl is loading: whether a database miss goes on to the network, and
 * who is told of the result when the URL leaves the pending map.
 */
public class PendingLinkRequest {

    /** Set by the first request that allowed a network fetch; a later one may only turn it on. */
    public boolean shouldFetch;

    /** Told once, by notifyLinkLoaded or notifyLinkFailed. */
    public final List<LinkActionListener> listeners = new ArrayList<>();
}

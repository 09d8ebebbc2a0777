package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

import java.util.Objects;
import java.util.Set;

/**
 * A request containing all the needed information to send a location broadcast.
 */
public class UriBundleRequest extends BroadcastSender.ResultCallback {

    /**
     * The owner that originated the request.
     */
    public final RequestOwner owner;
    /**
     * The extra values to be used to create the broadcast.
     */
    public final Bundle extras;
    /**
     * The uri to be used in the broadcast.
     */
    public final URI uri;

    /**
     * Creates a new request to send a location broadcast.
     * @param owner The owner that originated the request.
     * @param extra The extra values to be used to create the broadcast.
     * @param uri The uri to be used in the broadcast.
     */
    public UriBundleRequest(RequestOwner owner, Bundle extra, URI uri) {
        this.owner = owner;
        this.extras = extra;
        this.uri = uri;
    }

    @Override
    public void onUrisReceived(Set<URI> names) {
        // Throws NullPointerException before sending if there is no owner. Otherwise the owner is
        // not used here.
        Objects.requireNonNull(owner);
        // The resolved names are sent with the uri and extras exactly as stored in this request.
        LocationUtils.sendLocationBroadcastFromBundle(uri, names, extras);
    }

}

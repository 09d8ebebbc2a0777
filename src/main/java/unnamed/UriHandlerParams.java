/*
 * Holds a list of URIs and the error callback that goes with them, both fixed at construction and
 * printed by toString.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public class UriHandlerParams {

    public final List<Uri> uris;
    public final ErrorCallback callback;

    public UriHandlerParams(List<Uri> uris, ErrorCallback callback) {
        this.uris = uris;
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "UriHandlerParams{" +
                "mUris=" + uris +
                ", mCallback=" + callback +
                '}';
    }
}

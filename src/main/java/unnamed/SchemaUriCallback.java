/*
 * Extends a URI lookup. When the first set of URIs arrives, the stored list is resolved again
 * under the MMS schema for the stored subscription id. Those results are added into the same set,
 * which is then handed to the wrapped callback.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public class SchemaUriCallback implements UriCallback {
    public final UriCallback callback;
    public final int subId;
    public final List uris;
    public SchemaUriCallback(List uris, int subId, UriCallback callback){
        this.uris = uris;
        this.subId = subId;
        this.callback = callback;
    }
    @Override
    public void onUrisReceived(final Set<URI> loadedUris) {
        BroadcastSender.resolveUris(this.uris, URI.Schema.SCHEMA_MMS, this.subId, new UriCallback() {
            @Override
            public void onUrisReceived(Set<URI> resultUris) {
                // Adds to the received set in place, so that set must be mutable and its owner
                // sees the MMS results too.
                loadedUris.addAll(resultUris);
                SchemaUriCallback.this.callback.onUrisReceived(loadedUris);
            }
        });
    }
}

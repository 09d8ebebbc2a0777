package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public class SmsUriCollector implements UriCallback {
    public final List uris;

    public final int maxCount;

    public final UriCallback callback;

    public SmsUriCollector(List uris, int maxCount, UriCallback callback) {
        this.uris = uris;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    /**
     * SMS URIs are resolved from the field list for the SIM slot maxCount names, then merged into the
     * incoming set before the outer callback gets it.
     */
    @Override
    public void onUrisReceived(Set<URI> uris) {
        BroadcastSender.resolveUris(this.uris, URI.Schema.SCHEMA_SMS, maxCount, new UriCallback() {
            @Override
            public void onUrisReceived(Set<URI> smsUris) {
                // Here uris is the method's Set parameter, not the List field.
                uris.addAll(smsUris);
                callback.onUrisReceived(uris);
            }
        });
    }
}

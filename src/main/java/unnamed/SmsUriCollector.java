package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public class SmsUriCollector implements MessageSender.Callback {
    public final List uris;

    public final int maxCount;

    public final MessageSender.Callback callback;

    public SmsUriCollector(List uris, int maxCount, MessageSender.Callback callback) {
        this.uris = uris;
        this.maxCount = maxCount;
        this.callback = callback;
    }

    /**
     * SMS URIs are gathered from the field list, capped at maxCount, then merged into the incoming
     * set before the outer callback gets it.
     */
    @Override
    public void onUrisCollected(Set<URI> uris) {
        MessageSender.collect(this.uris, URI.Schema.SCHEMA_SMS, maxCount, new MessageSender.Callback() {
            @Override
            public void onUrisCollected(Set<URI> smsUris) {
                // Here uris is the method's Set parameter, not the List field.
                uris.addAll(smsUris);
                callback.onUrisCollected(uris);
            }
        });
    }
}

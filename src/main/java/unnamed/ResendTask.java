/*
 * Holds a file transfer and its recipients until a SIM slot is chosen. It then splits the
 * recipients by file-transfer technology and starts URI resolution, giving it a ResendCallback
 * that performs the resend.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class ResendTask extends BaseLoader {
    public final FileTransferInfo info;
    public final Set recipients;

    public ResendTask(final SmsBroadcastPresenter presenter, final FileTransferInfo info, final Set set) {
        this.info = info;
        this.recipients = set;
    }

    @Override
    public void onSimSlotSelected(final int n) {
        final ResendCallback resendCallback = new ResendCallback(this);

        final ArrayList<URI> list = new ArrayList<>();
        final ArrayList<URI> list2 = new ArrayList<>();
        // The unchecked cast requires every recipient to be a URI; any other element throws
        // ClassCastException.
        for (final URI uri : (Collection<URI>) this.recipients) {
            // Recipients whose tech value is 4 are handed to SchemaUriCallback together with the
            // slot, while the rest are resolved under the SMS schema for that slot.
            if (TechUtils.getTechSettingsForUri(uri, -1).mFtTech == 4) {
                list2.add(uri);
            } else {
                list.add(uri);
            }
        }
        BroadcastSender.resolveUris(list, URI.Schema.SCHEMA_SMS, n, new SchemaUriCallback(list2, n, resendCallback));
    }
}

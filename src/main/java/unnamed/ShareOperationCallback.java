/*
 * Continues a share once the SIM number lookup finishes. It holds every argument of the pending
 * MMS operation and starts that operation only when a number is available.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;

public final class ShareOperationCallback implements SimCardUtils.SimMsisdnCallback {
    public final FileTransferManagerImpl manager;
    public final int requestCode;

    public final ChatViewCallbacks listener;

    public final String title;

    public final String subtitle;

    public final List resources;

    public final int flags;

    public final List targets;

    @Override
    public final void onResult(boolean success) {
        // Copies the captured fields into locals before branching, so each branch uses the values
        // fixed at construction.
        FileTransferManagerImpl FileTransferManagerImpl2 = manager;
        int i = requestCode;
        ChatViewCallbacks generalCallback = listener;
        String str = title;
        String str2 = subtitle;
        List list = resources;
        int i2 = flags;
        List list2 = targets;
        Objects.requireNonNull(FileTransferManagerImpl2);
        // A failed lookup ends the share at once through onComplete(false).
        if (success) {
            // The stored request code is passed as the SIM slot whose number becomes the sender
            // URI.
            URI fromSimMsisdn = UriUtils3.makeUri(SimCardUtils.getSimMsisdnForSlot(i));
            // A missing or unusable number shows a short invalid-number toast and reports failure
            // instead of sending.
            if (fromSimMsisdn == null) {
                boolean bl = WmcApplication.debugMode;
                Context applicationContext = COMLibApp.getContext();
                Toast.makeText(applicationContext, applicationContext.getString(R.string.mms_invalid_number), Toast.LENGTH_SHORT).show();
                generalCallback.onComplete(false);
            } else {
                // Builds the MMS file from the title, subtitle, resources and sender URI, then
                // starts the operation with the flags, targets, slot and callback.
                FileTransferManagerImpl2.startMmsOperation(
                        FileTransferManagerImpl2.buildMmsFile(str, str2, list, fromSimMsisdn),
                        i2, list2, i, generalCallback);
            }
        } else {
            generalCallback.onComplete(false);
        }
    }

    public ShareOperationCallback(
            FileTransferManagerImpl FileTransferManagerImpl, int i, ChatViewCallbacks generalCallback,
            String str, String str2, List list, int i2, List list2) {
        manager = FileTransferManagerImpl;
        requestCode = i;
        listener = generalCallback;
        title = str;
        subtitle = str2;
        resources = list;
        flags = i2;
        targets = list2;
    }
}

/*
 * Callback that receives progress per file URI and then a single finished signal.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface TransferCallback {
    void onTransferUpdate(URI fileUri, int progress);

    void onFinished();
}

/*
 * Callbacks for media on a post-call note: one when media is added, one when its state changes.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

public interface PostCallMediaListener {
    void onPostCallMediaAdded(EnrichedCallingPostCall postCall, FileTransferInfo media);

    void onPostCallMediaStateChanged(EnrichedCallingPostCall postCall, FileTransferInfo media);
}

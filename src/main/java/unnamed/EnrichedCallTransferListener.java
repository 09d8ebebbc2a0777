/*
 * Notified when a file transfer of an enriched-calling call composer starts and when it ends,
 * receiving the composer and the transfer each time.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

public interface EnrichedCallTransferListener {
   void onFileTransferEnded(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransfer);

   void onFileTransferStarted(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransfer);
}

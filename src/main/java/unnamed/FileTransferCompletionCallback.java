/*
 * Holds a pending file transfer (transfer info, history entry and position) until a SIM MSISDN
 * query answers. When onResult receives true, it forwards the three values to sendFile on the
 * owner's own owner; false drops the transfer without any call.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

public final class FileTransferCompletionCallback implements SimCardUtils.SimMsisdnCallback {
  public final SlotResolvedCallback owner;
  public final FileTransferInfo transferInfo;
  public final HistoryEntry historyEntry;
  public final int position;

  public FileTransferCompletionCallback(SlotResolvedCallback owner,
                                        FileTransferInfo transferInfo, HistoryEntry historyEntry,
                                        int position) {
    this.owner = owner;
    this.transferInfo = transferInfo;
    this.historyEntry = historyEntry;
    this.position = position;
  }

  @Override
  public final void onResult(boolean isItWifi) {
    SlotResolvedCallback slotResolver = owner;
    FileTransferInfo info = transferInfo;
    HistoryEntry entry = historyEntry;
    int index = position;
    // Only a true result sends; there is no retry or error path for false.
    if (isItWifi) {
      slotResolver.owner.sendFile(info, entry, index);
    }
  }
}

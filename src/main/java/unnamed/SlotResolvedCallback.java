/*
 * Sends a pending file transfer through ChatActionsController once a SIM slot is chosen and that
 * slot has both slot info and a phone number. Otherwise it opens the set-number dialog with a
 * completion callback that carries the same transfer.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

public class SlotResolvedCallback extends BaseLoader {
        public final ChatActionsController owner;
        public final FileTransferInfo transferInfo;
        public final int slotId;
        public final HistoryEntry historyEntry;

    /**
     * The slotId stored here, not the one later passed to onSimSlotSelected, is the slot used when
     * sending.
     */
    public SlotResolvedCallback(ChatActionsController owner, FileTransferInfo transferInfo, HistoryEntry historyEntry, int slotId) {
            this.owner = owner;
            this.transferInfo = transferInfo;
            this.historyEntry = historyEntry;
            this.slotId = slotId;
        }

        @Override
        public void onSimSlotSelected(int slotId) {
            SIMSlotInfo slotInfo = SimCardUtils.getSlotInfo(slotId);
            String msisdn = SimCardUtils.getSimMsisdnForSlot(slotId);

            // Both slot info and a non-empty MSISDN are required; msisdn must not be null, because
            // isEmpty is called on it.
            if (slotInfo != null && !msisdn.isEmpty()) {
                owner.sendFile(transferInfo, historyEntry, this.slotId);
            } else {
                // slotInfo may be null at this point; the callback keeps this transfer, the
                // history entry and the stored slot.
                SimCardUtils.showSetMsisdnDialog(slotInfo, false, new FileTransferCompletionCallback(
                        this, transferInfo, historyEntry, this.slotId));
            }
        }
    }

/*
 * Extends MediaExchangeItem with a direction that the caller passes in rather than one read from
 * the history entry. It reports view type 13, which the adapter uses to choose the row for these
 * items.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.AttributeManager;

public class EnrichedMediaExchangeItem extends MediaExchangeItem {
    public boolean outgoing;

    public EnrichedMediaExchangeItem(@NonNull HistoryEntry item, @NonNull String contactName, @NonNull FileTransferInfo fileTransferInfo, boolean outgoing) {
        super(item, contactName, fileTransferInfo);
        AttributeManager.INSTANCE.getResourceId(2130970114);
        this.outgoing = outgoing;
    }

    @Override
    public boolean isOutgoing() {
        return this.outgoing;
    }

    @Override
    public int getViewType() {
        return 13;
    }
}

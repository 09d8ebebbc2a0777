package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Marks the history entry of a shown incoming item as displayed. The engine then sends the
 * display notification to the peer, when the settings allow it.
 */
public final class DeliveryNotificationRunnable implements Runnable {

    @NonNull
    public final BaseMessageItem item;

    public DeliveryNotificationRunnable(@NonNull BaseMessageItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        HistoryEntry entry = item.historyEntry;
        // An entry already displayed needs no second notification.
        if (entry == null || HistoryEntryUtils.isEntryDisplayed(entry)) {
            return;
        }
        COMLibApp.comLibInstance().apis().conversation().setDisplayed(new EntryId(entry.getHistoryId()));
    }
}

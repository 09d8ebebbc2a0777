/*
 * Orders chat list items by a fixed rank read from getLayoutResId, then by history position. From
 * first to last: load-more items with sourceId 1, items reporting 21, items reporting 100, the
 * history-ordered items, items reporting 101, items reporting 19 (the value IsTypingMessage
 * returns), then load-more items of any other source. Among history-ordered items, one reporting
 * 16 or 17 goes before another item at an equal position.
 */
package sg.caltevia.tpg4gvoice.chats.ui.messages;

import java.util.Comparator;

import unnamed.ChatMessageSeparatorItem;
import unnamed.HistoryPositionComparator;
import unnamed.LoadMoreMessageItem;

public enum MessageComparator implements Comparator<BaseMessageItem> {
    INSTANCE;

    @Override
    public int compare(BaseMessageItem obj1, BaseMessageItem obj2) {
        final HistoryPositionComparator comparator = HistoryPositionComparator.INSTANCE;

        //Load-more items are placed according to their source
        if (obj1.getLayoutResId() == 20 && obj2.getLayoutResId() == 20) {
            final LoadMoreMessageItem item1 = (LoadMoreMessageItem)obj1;
            final LoadMoreMessageItem item2 = (LoadMoreMessageItem)obj2;
            // Two load-more items tie only on the same source; otherwise the one with sourceId 1
            // comes first, so sources 1 and 3 give -1.
            if (item1.sourceId == item2.sourceId) return 0;
            if (1 != item1.sourceId) return 1;
            return -1;
        } else if (obj1.getLayoutResId() == 20) {
            final LoadMoreMessageItem item = (LoadMoreMessageItem)obj1;
            // Tested before every other rank, so a load-more item with sourceId 1 precedes even
            // items reporting 21, and any other source follows even items reporting 19.
            return 1 == item.sourceId ? -1 : 1;
        } else if (obj2.getLayoutResId() == 20) {
            final LoadMoreMessageItem item = (LoadMoreMessageItem)obj2;
            return 1 == item.sourceId ? 1 : -1;
        } else if (obj1.getLayoutResId() == 19 && obj2.getLayoutResId() == 19) {
            return 0;
        } else if (obj1.getLayoutResId() == 19) {
            return 1;
        } else if (obj2.getLayoutResId() == 19) {
            return -1;
        } else if (obj1.getLayoutResId() == 21 && obj2.getLayoutResId() == 21) {
            return 0;
        } else if (obj1.getLayoutResId() == 21) {
            return -1;
        } else if (obj2.getLayoutResId() == 21) {
            return 1;
        } else if (obj1.getLayoutResId() == 100 && obj2.getLayoutResId() == 100) {
            return 0;
        } else if (obj1.getLayoutResId() == 100) {
            return -1;
        } else if (obj2.getLayoutResId() == 100) {
            return 1;
        } else if (obj1.getLayoutResId() == 101 && obj2.getLayoutResId() == 101) {
            return 0;
        } else if (obj1.getLayoutResId() == 101) {
            return 1;
        } else if (obj2.getLayoutResId() == 101) {
            return -1;
        } else if (obj1.getLayoutResId() == 16 && obj2.getLayoutResId() == 16) {
            // Items reporting 16 are cast to ChatMessageSeparatorItem and compared through that
            // class's historyEntry.
            return comparator.compare(((ChatMessageSeparatorItem)obj1).historyEntry, ((ChatMessageSeparatorItem)obj2).historyEntry);
        } else if (obj1.getLayoutResId() == 16) {
            int compareValue = comparator.compare(((ChatMessageSeparatorItem)obj1).historyEntry, obj2.historyEntry);
            // On a tie the separator comes first: a separator against a message at the same
            // position gives -1 from this side and 1 from the other, keeping the result
            // antisymmetric.
            return compareValue == 0 ? -1 : compareValue;
        } else if (obj2.getLayoutResId() == 16) {
            int compareValue = comparator.compare(obj1.historyEntry, ((ChatMessageSeparatorItem)obj2).historyEntry);
            return compareValue == 0 ? 1 : compareValue;
        } else if (obj1.getLayoutResId() == 17 && obj2.getLayoutResId() == 17) {
            return comparator.compare(obj1.historyEntry, obj2.historyEntry);
        } else if (obj1.getLayoutResId() == 17) {
            // Same tie rule for items reporting 17; since 16 is tested first, a separator still
            // precedes one of these at an equal position.
            int compareValue = comparator.compare(obj1.historyEntry, obj2.historyEntry);
            return compareValue == 0 ? -1 : compareValue;
        } else if (obj2.getLayoutResId() == 17) {
            int compareValue = comparator.compare(obj1.historyEntry, obj2.historyEntry);
            return compareValue == 0 ? 1 : compareValue;
        }

        // Remaining items keep HistoryPositionComparator's order, ties included.
        return comparator.compare(obj1.historyEntry, obj2.historyEntry);
    }
}

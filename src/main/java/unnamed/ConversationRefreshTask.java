/*
 * Runnable that pushes one ListItem into a StickerPreviewFragment's adapter after turning off the
 * loading indicator. Kind 0 always appends the item. Any other kind skips items with no nested
 * entries, updates the item in place when the adapter already holds it, and appends it otherwise.
 */
package unnamed;

import java.util.Objects;

public final class ConversationRefreshTask implements Runnable {
    public final int kind;
    public final StickerPreviewFragment presenter;
    public final ListItem item;

    /**
     * The kind comes last in the constructor, yet it picks the branch in run.
     */
    public ConversationRefreshTask(StickerPreviewFragment stickerPreviewFragment, ListItem listItem, int i) {
        this.kind = i;
        this.presenter = stickerPreviewFragment;
        this.item = listItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                StickerPreviewFragment stickerPreviewFragment = this.presenter;
                ListItem item = this.item;
                stickerPreviewFragment.adapter.setLoadingMore(false);
                stickerPreviewFragment.adapter.addStoreItems(CollectionUtils2.singletonArrayList(item));
                return;
            default:
                StickerPreviewFragment stickerPreviewFragment2 = this.presenter;
                ListItem item2 = this.item;
                stickerPreviewFragment2.adapter.setLoadingMore(false);
                // Loading is cleared even for an item with no nested items; only the adapter
                // update is skipped.
                if (!CollectionUtils2.isEmptyCollection(item2.items)) {
                    // contains uses the list's equality test, so an equal item updates its
                    // existing row instead of being added a second time.
                    if (stickerPreviewFragment2.adapter.items.contains(item2)) {
                        stickerPreviewFragment2.adapter.updateNestedItem(item2);
                        return;
                    } else {
                        stickerPreviewFragment2.adapter.addStoreItems(CollectionUtils2.singletonArrayList(item2));
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}

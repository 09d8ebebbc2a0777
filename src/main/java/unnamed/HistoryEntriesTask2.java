/*
 * A runnable that applies one of several operations, chosen by an operation code, to a media
 * exchange fragment and a list of history entries. Codes 0 to 2 act directly on the fragment or
 * its adapter. Any other code builds media items from the entries and then posts a
 * HistoryEntriesTask back to the UI thread.
 */
package unnamed;

import java.util.List;

public final class HistoryEntriesTask2 implements Runnable {
    public final int operation;
    public final MediaExchangeFragment owner;
    public final List entries;

    @Override
    public final void run() {
        // 0 deletes the entries, 1 and 2 both append them to the adapter, 3 processes them, and
        // any other value adds them.
        switch (operation) {
            case 0:
                MediaExchangeFragment.deleteEntries(this.owner, this.entries);
                return;
            case 1:
                MediaExchangeFragment fragment = this.owner;
                List entries = this.entries;
                fragment.adapter.addItems(entries);
                return;
            case 2:
                fragment = this.owner;
                entries = this.entries;
                fragment.adapter.addItems(entries);
                return;
            case 3:
                fragment = this.owner;
                entries = this.entries;

                UiLog.debug(fragment.logTag, "processHistoryEntries", "Entries = " + entries.size());
                // Stops when the fragment is no longer alive, so items are built only for a
                // fragment that can still show them. The UI task receives mode 0.
                if (CompatUtils.isFragmentAlive(fragment)) {
                    List<MediaExchangeItem> mediaExchangeItems = fragment.buildMediaItems(entries);
                    fragment.runOnUiThread(new HistoryEntriesTask(fragment, mediaExchangeItems, entries, 0));
                    return;
                }

                return;
            default:
                fragment = this.owner;
                entries = this.entries;
                // Same steps as case 3, except that the log names addHistoryEntries and the UI
                // task receives mode 1. An operation code such as 7 lands here.
                UiLog.debug(fragment.logTag, "addHistoryEntries", "Entries = " + entries.size());
                if (CompatUtils.isFragmentAlive(fragment)) {
                    List<MediaExchangeItem> mediaExchangeItems = fragment.buildMediaItems(entries);
                    fragment.runOnUiThread(new HistoryEntriesTask(fragment, mediaExchangeItems, entries, 1));
                    return;
                }
                return;
        }
    }

    public HistoryEntriesTask2(MediaExchangeFragment mediaExchangeFragment, List list, int value) {
        this.operation = value;
        owner = mediaExchangeFragment;
        entries = list;
    }
}

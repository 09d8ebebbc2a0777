/*
 * A long press on a revoke-entry row toggles that row's selection in the fragment, using the
 * position and item captured when the listener was made.
 */
package unnamed;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RevokeEntriesAdapter adapter;
    public final int position;
    public final HistoryItem4 item;

    public ItemLongClickListener(RevokeEntriesAdapter revokeEntriesAdapter, int i, HistoryItem4 historyItem4) {
        this.adapter = revokeEntriesAdapter;
        this.position = i;
        this.item = historyItem4;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        RevokeEntriesAdapter revokeEntriesAdapter = this.adapter;
        int i = this.position;
        HistoryItem4 historyItem4 = this.item;
        CallListener callListener = revokeEntriesAdapter.selectionState;
        // With no selection listener the long press is not consumed, so returning false lets the
        // view handle it normally.
        if (callListener == null) {
            return false;
        }
        ((RevokeEntriesFragment) callListener).onItemSelectionToggle(i, historyItem4);
        return true;
    }
}

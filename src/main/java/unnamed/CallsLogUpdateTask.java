/*
 * Applies a batch of call-log entries to a calls log fragment's adapter. Kind 0 replaces the whole
 * list and drops updates that would not change what is shown. Any other kind appends a further
 * batch after removing one trailing entry. Both paths may add a CallsLoadMoreItem, need the
 * fragment's adapter to exist, and end by calling processPendingHistoryEntries.
 */
package unnamed;

import android.text.format.DateFormat;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

public final class CallsLogUpdateTask implements Runnable {
    /**
     * 0 selects full replacement; every other value selects the append path.
     */
    public final int kind;
    public final CallsLogFragment fragment;
    public final List entries;
    public final List newEntries;

    public CallsLogUpdateTask(CallsLogFragment callsLogFragment, List inClientProvData, List inOutNativeData, int i) {
        kind = i;
        fragment = callsLogFragment;
        entries = inClientProvData;
        newEntries = inOutNativeData;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CallsLogFragment callsLogFragment = this.fragment;
                List list = this.entries;
                List list2 = this.newEntries;
                // Loading is marked finished and the empty state cleared before deciding whether
                // to apply the update, so even a discarded update ends the loading state.
                callsLogFragment.isLoadingEntries = false;
                callsLogFragment.updateEmptyState(false);
                if (callsLogFragment.adapter.isEmpty()) {
                    // With nothing shown and nothing new, the update is dropped but the action
                    // mode menu is still refreshed. An empty adapter with a non-empty first list
                    // skips the comparison below and is always applied.
                    if (list.isEmpty()) {
                        String str = callsLogFragment.logTag;
                        UiLog.debug(str, "processCallGroupEntries.runOnUiThread", "Entries list did not change. Discarding update.");
                        callsLogFragment.refreshActionModeMenu();
                        return;
                    }
                } else {
                    // Compares against a copy without the trailing CallsLoadMoreItem, because the
                    // new list only gets that item after this check.
                    ArrayList arrayList = new ArrayList(callsLogFragment.adapter.entries);
                    if (arrayList.get(arrayList.size() - 1) instanceof CallsLoadMoreItem) {
                        arrayList.remove(arrayList.size() - 1);
                    }
                    // Identical entries are still applied if the 24-hour clock setting changed
                    // since the last applied update, so the times are shown in the new format.
                    if (arrayList.size() == list2.size() && arrayList.equals(list2) && callsLogFragment.is24HourFormat == android.text.format.DateFormat.is24HourFormat(COMLibApp.getContext())) {
                        String str2 = callsLogFragment.logTag;
                        UiLog.debug(str2, "processCallGroupEntries.runOnUiThread", "Entries list did not change. Discarding update.");
                        return;
                    }
                    boolean z = WmcApplication.debugMode;
                    // Records the clock setting used for this update, for the next comparison.
                    callsLogFragment.is24HourFormat = android.text.format.DateFormat.is24HourFormat(COMLibApp.getContext());
                }
                // The first list only decides whether a load-more item is added. At 16 or more
                // items, one is appended to the second list, which is the one the adapter shows.
                if (list.size() >= 16) {
                    list2.add(new CallsLoadMoreItem(callsLogFragment));
                }
                CallsLogAdapter callsLogAdapter = callsLogFragment.adapter;
                // The adapter takes the second list itself, not a copy, so later changes to that
                // list change the adapter's contents.
                callsLogAdapter.entries = list2;
                callsLogAdapter.safeNotifyDataSetChanged();
                callsLogFragment.refreshActionModeMenu();
                callsLogFragment.processPendingHistoryEntries();
                return;
            default:
                CallsLogFragment callsLogFragment2 = this.fragment;
                List list3 = this.entries;
                List list4 = this.newEntries;
                int itemCount = callsLogFragment2.adapter.getItemCount();
                // Scans backwards from the last entry and deletes only the first entry found whose
                // layout resource id is 2, so at most one entry is removed before the new ones are
                // appended.
                while (true) {
                    itemCount--;
                    if (itemCount < 0) {
                        break;
                    } else if (callsLogFragment2.adapter.getEntry(itemCount).getLayoutResId() == 2) {
                        callsLogFragment2.adapter.deleteEntry(itemCount);
                        break;
                    }
                }
                if (list3.size() >= 16) {
                    list4.add(new CallsLoadMoreItem(callsLogFragment2));
                }
                CallsLogAdapter callsLogAdapter2 = callsLogFragment2.adapter;
                // The size is taken after the deletion and before addAll, so it marks where
                // insertion starts. For example, with 20 entries left and 17 appended (16 items
                // plus a load-more item), positions 20 to 36 are reported as inserted.
                int size = callsLogAdapter2.entries.size();
                callsLogAdapter2.entries.addAll(list4);
                callsLogAdapter2.safeNotifyItemRangeInserted(size, list4.size());
                callsLogFragment2.updateClearLogMenuItem();
                callsLogFragment2.processPendingHistoryEntries();
                return;
        }
    }
}

/*
 * Handles long presses for either a dialer fragment or a scheduled-messages adapter, chosen by
 * constructor through the stored type code. Every branch returns true, so the press is always
 * consumed.
 */
package unnamed;

import android.view.View;

public final class LongClickHandler4 implements View.OnLongClickListener {

    public final Object owner;

    public LongClickHandler4(CallsDialerFragment fragment) {
        this.type = 0;
        this.owner = fragment;
    }

    public LongClickHandler4(ScheduledMessagesAdapter adapter) {
        this.type = 1;
        this.owner = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
            case 0: {
                ((CallsDialerFragment) owner).clearNumber(false);
                return true;
            }

            default: {
                ScheduledMessagesAdapter adapter = (ScheduledMessagesAdapter) owner;
                // The adapter's context must be a ScheduledMessagesFragment, or this cast throws
                // ClassCastException.
                ScheduledMessagesFragment fragment = (ScheduledMessagesFragment) adapter.context;
                // While action mode is already running, a long press does nothing beyond consuming
                // the event.
                if (!fragment.toolbar.isActionModeActive()) {
                    int index = fragment.recyclerView.getChildAdapterPosition(view);
                    // -1 means the view has no adapter position, so the press is only logged.
                    if (index == -1) {
                        UiLog.error(fragment.logTag, "onLongClick", "Invalid position found!");
                    } else {
                        HistoryEntryParcel entry = fragment.adapter.getItem(index);
                        if (entry == null) {
                            UiLog.error(fragment.logTag, "onLongClick", "Invalid entry found! Position= " + index);
                        } else {
                            // The entry is flagged and its id selected before its row is redrawn
                            // and before action mode starts with the fragment as callback.
                            entry.wasDeleted = true;
                            fragment.selectedIds.add(entry.historyId);
                            fragment.adapter.safeNotifyItemChanged(index);
                            fragment.toolbar.startActionMode(fragment.getActivity(), fragment, R.menu.action_mode_menu);
                            fragment.updateActionModeTitle();
                        }
                    }
                }
                return true;
            }

        }
    }
    public final int type;

}

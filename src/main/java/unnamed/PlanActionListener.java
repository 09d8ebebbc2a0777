package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A button of a store plan row (StickerSearchAdapter). Action 1 is the row's primary button, which
 * the store fragment handles by the item's status, as the other store rows' action buttons do.
 * Action 0 is the "pay now" button a status-5 row adds, handled as the item's action (the same as
 * the "pay now" primary button of a status-4 row).
 */
public final class PlanActionListener implements View.OnClickListener {

    public final StickerSearchAdapter adapter;
    public final ItemRecord item;
    public final int action;

    public PlanActionListener(@NonNull StickerSearchAdapter adapter, @NonNull ItemRecord item, int action) {
        this.adapter = adapter;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            adapter.config.handleItemAction(item);
        } else {
            adapter.config.handleItemClick(item);
        }
    }
}

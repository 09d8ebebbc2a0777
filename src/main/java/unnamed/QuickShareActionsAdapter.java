/*
 * Feeds quick share actions to a RecyclerView as icon rows. The compact flag picks which of two
 * lists is shown, filteredItems or items. Item count, lookup and binding all read through
 * getVisibleItems, so they always agree on one list. Each row is inflated with the shared click
 * and long-click listeners. Binding then sets the row width, icon, description, enabled, selected
 * and activated states, and the tint from the default chat theme.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the quick share list
 */
public final class QuickShareActionsAdapter extends UiThreadSafeAdapter {

    public Context context;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public LayoutInflater inflater;

    public List<QuickShareAction> items;
    public List<QuickShareAction> filteredItems;
    /**
     * Chooses the visible list; the RecyclerView sees a switch only after a notify call, since
     * count and rows are read again only then.
     */
    public boolean compact;

    // UI components tint provider
    public ChatTheme tintProvider;

    /**
     * Constructor.
     *
     * @param context the activity context
     * @param clickListener the short click listener
     * @param longClickListener the long click listener
     */
    public QuickShareActionsAdapter(@NonNull Context context, @Nullable View.OnClickListener clickListener, @Nullable View.OnLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.inflater = LayoutInflater.from(context);

        this.items = new ArrayList<>();
        this.filteredItems = new ArrayList<>();

        this.tintProvider = ChatThemeManager.INSTANCE.getDefaultTheme();
    }

    @Override
    public int getItemCount() {

        return getVisibleItems().size();
    }

    /**
     * Getter for the visible items on the list.
     *
     * @return the items
     */
    public List<QuickShareAction> getVisibleItems() {
        return compact ? filteredItems : items;
    }

    /**
     * Getter for an item with the given index from the proper data set.
     *
     * @param index the index of the item
     * @return the item or null if not found
     */
    @Nullable
    public QuickShareAction getItem(int index) {
        // Returns null for any index outside the visible list instead of throwing. For example,
        // index 3 on a list of 3 items gives null.
        return index < 0 || index >= getVisibleItems().size() ? null : getVisibleItems().get(index);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        QuickShareAction item = getItem(position);
        if (item != null) {
            // Compact rows fill the parent width; otherwise each row gets the fixed
            // action_list_item_width dimension.
            int layoutWidth = compact ? ViewGroup.LayoutParams.MATCH_PARENT :
                    context.getResources().getDimensionPixelSize(R.dimen.action_list_item_width);
            ViewGroup.LayoutParams layoutParams = iconViewHolder.itemView.getLayoutParams();
            // Layout params are replaced only when the width differs, so rebinding a recycled row
            // that already has the right width requests no new layout.
            if (layoutParams.width != layoutWidth) {
                layoutParams.width = layoutWidth;
                iconViewHolder.itemView.setLayoutParams(layoutParams);
            }
            ImageView iconView = iconViewHolder.icon;
            iconView.setImageResource(item.iconRes);
            iconView.setContentDescription(item.displayName);
            // quickShareState 0 disables the icon and 2 marks it activated; any other value leaves
            // it enabled but not activated. Selection is shown only in compact mode.
            iconView.setEnabled(item.quickShareState != 0);
            iconView.setSelected(compact && item.selected);
            iconView.setActivated(item.quickShareState == 2);
            ImageViewCompat.setImageTintList(iconView, tintProvider.getDarkColorStateList());
            // Clears any pressed state that a recycled view may still carry from earlier use.
            iconViewHolder.itemView.setPressed(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_action_icon, parent, false);
        // The same listener objects go on every row's root view, so they receive the clicked row
        // view and not an adapter position.
        v.setOnClickListener(clickListener);
        v.setOnLongClickListener(longClickListener);

        return new IconViewHolder(v);
    }

    /**
     * Icon List view holder
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);

            // Relies on row_action_icon containing an action_icon view; without it icon is null
            // and binding fails.
            icon = itemView.findViewById(R.id.action_icon);
        }
    }
}

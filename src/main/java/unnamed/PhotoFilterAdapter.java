/*
 * RecyclerView adapter listing photo filters as title and icon pairs. The constructor reads a
 * themed outer array whose entries each point to a two-item array of title and icon resources,
 * builds the list, and selects position 0. Rows are inflated with the base class's click listener,
 * and each bind marks only the row at selectedPosition. Item ids are the positions themselves.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;

public class PhotoFilterAdapter extends SelectableAdapter {
    public LayoutInflater inflater;
    public List<TitleIconPair> filters;

    public PhotoFilterAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // A LinkedList makes filters.get linear in the position, and that lookup runs twice per
        // bind.
        this.filters = new LinkedList<>();
        Resources resources = context.getResources();
        TypedArray filterGroupArray = resources.obtainTypedArray(AttributeManager.INSTANCE.getResourceId(2130971059));
        for (int i = 0; i < filterGroupArray.length(); i++) {
            int resourceId = filterGroupArray.getResourceId(i, 0);
            // An entry without a resource id is logged and skipped, so the filters after it shift
            // down one position.
            if (resourceId == 0) {
                UiLog.warn("PhotoFilterAdapter", "loadFilters", "Invalid filter attributes array! Position= " + i);
            } else {
                TypedArray filterAttributes = resources.obtainTypedArray(resourceId);
                // Index 0 of each inner array is the title and index 1 the icon; a missing entry
                // reads as 0.
                int titleId = filterAttributes.getResourceId(0, 0);
                int iconId = filterAttributes.getResourceId(1, 0);
                this.filters.add(new TitleIconPair(titleId, iconId));
                // Each TypedArray is recycled once read, returning it to the pool; reading it
                // afterwards throws.
                filterAttributes.recycle();
            }
        }
        filterGroupArray.recycle();
        resetSelection();
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        // Sets or clears the flag on every bind, so a recycled holder never keeps an old
        // selection.
        viewHolder.selectionIndicator.setSelected(position == this.selectedPosition);
        viewHolder.thumbnail.setImageResource(this.filters.get(position).iconResId);
        viewHolder.label.setText(this.filters.get(position).textResId);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    /**
     * Marks the first filter, the unfiltered image, as selected without notifying any row.
     */
    public void resetSelection() {
        this.selectedPosition = 0;
    }

    public TitleIconPair getFilter(int position) {
        return filters.get(position);
    }

    @NonNull
    public FilterViewHolder createFilterViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        FilterViewHolder orCreateViewHolder = new FilterViewHolder(this.inflater.inflate(R.layout.photo_editor_filter_item, parent, false));
        bindClickListener(orCreateViewHolder);
        return orCreateViewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the filters list does not change.
        return position;
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not repeat findViewById.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView label;
        public View selectionIndicator;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.label = (TextView) itemView.findViewById(R.id.label);
            this.selectionIndicator = itemView.findViewById(R.id.selected);
        }
    }
}

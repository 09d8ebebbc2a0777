/*
 * Backs a RecyclerView with the list in items, one row per entry. onCreateViewHolder inflates the
 * platform two-line row, gives it a click dispatcher for the fragment and caches its two text
 * views in a LineViewHolder. onBindViewHolder fills those views from the item at the bound
 * position. Because items can be swapped by callers, the list and the adapter only stay in step
 * once refresh has run.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The lines of the multi-line screen: each row shows the line's name and label; a click opens the
 * line editor (ClickDispatcher3 kind 26).
 */
public class MultiLineAdapter extends RecyclerView.Adapter<MultiLineAdapter.LineViewHolder> {
    /**
     * Not final and never watched: after assigning a new list, call refresh, or getItemCount and
     * the rows shown will disagree.
     */
    public List<SharedUriItem> items;
    public final MultiLineCallbacks callbacks;

    public MultiLineAdapter(@NonNull List<SharedUriItem> items, @NonNull MultiLineCallbacks callbacks) {
        this.items = items;
        this.callbacks = callbacks;
    }

    /** Redraws every row from items. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public LineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row gets its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // The callbacks are the MultiLineFragment the list belongs to.
        view.setOnClickListener(new ClickDispatcher3(new MultiLineClickHandler((MultiLineFragment) callbacks)));
        return new LineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LineViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it always indexes items as they were at
        // the last refresh.
        SharedUriItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.labelView.setText(item.label);
    }

    public static class LineViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView labelView;

        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding a recycled row costs no view search.
            nameView = itemView.findViewById(android.R.id.text1);
            labelView = itemView.findViewById(android.R.id.text2);
        }
    }
}

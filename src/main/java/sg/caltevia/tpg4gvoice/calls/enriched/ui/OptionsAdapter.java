/*
 * Feeds a RecyclerView from a fixed array of option strings, one row per entry. Each row shows its
 * string and a divider, and the last row hides its divider. Row clicks go to a ClickDispatcher
 * built with the adapter and the row's holder. The listener passed to the constructor is kept in a
 * public field.
 */
package sg.caltevia.tpg4gvoice.calls.enriched.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.R;

import unnamed.ClickDispatcher;
import unnamed.UiThreadSafeAdapter;
import unnamed.ViewInflater;

public class OptionsAdapter extends UiThreadSafeAdapter {
    public OptionSelectedListener listener;
    /**
     * Must be non-null: its length is the item count, and each position indexes it directly.
     */
    public String[] options;

    public OptionsAdapter(String[] options, OptionSelectedListener listener) {
        super();
        this.options = options;
        this.listener = listener;
    }

    public interface OptionSelectedListener {
        void onItemSelected(final String optionString);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View divider;

        public ItemViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.label);
            divider = view.findViewById(R.id.divider);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids are unique and stable only while the array
        // stays the same.
        return position;
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = ViewInflater.inflateView(parent, 2131558673,
                parent, false);
        final ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        // The click listener is attached once per holder at creation, not on each bind, so
        // recycled rows never gather extra listeners.
        itemViewHolder.itemView.setOnClickListener(new ClickDispatcher(this,
                itemViewHolder));
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final String option = options[position];
        // With three options, positions 0 and 1 show the divider and position 2 hides it. Both
        // branches are needed because a recycled holder keeps the previous row's visibility.
        if (position == (options.length - 1)) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        viewHolder.textView.setText(option);
    }
}

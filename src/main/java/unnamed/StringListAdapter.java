/*
 * RecyclerView adapter that shows a fixed array of strings, one title row per entry. Each row's
 * click is routed through a ClickDispatcher that holds this adapter and the row's holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StringListAdapter extends UiThreadSafeAdapter {

    public final ItemClickListener listener;
    public final String[] items;

    public interface ItemClickListener {
    }

    public StringListAdapter(String[] items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Fixed length; the array is never swapped, so the count changes only if the caller edits
        // it.
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the string in it.
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = ViewInflater.inflateView(parent, R.layout.item_listview_col1, parent, false);

        final ItemViewHolder holder = new ItemViewHolder(view);

        // The dispatcher gets the holder, not a position, so the position can be read when the
        // click happens.
        view.setOnClickListener(new ClickDispatcher(this, holder));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        String item = items[position];

        itemViewHolder.titleView.setText(item);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        /**
         * Caches the title view once per row, so binding only sets text.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.link_item_title);
        }
    }
}

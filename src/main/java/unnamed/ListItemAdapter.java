/*
 * Binds a list of QuickShareAction entries, showing each as a label and an icon in an
 * ItemViewHolder. The list passed to the constructor replaces the default empty one, and
 * getItemCount and onBindViewHolder read it directly. Each row follows its quickShareState: 0
 * disables the icon and removes the click handler, and 2 marks the icon activated. Any nonzero
 * state gets a ViewClickHandler bound to this adapter and the holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ListItemAdapter extends UiThreadSafeAdapter<RecyclerView.ViewHolder> {

    public List<QuickShareAction> items = new ArrayList<>();
    public QuickShareActionListener clickListener;

    public ListItemAdapter(List<QuickShareAction> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ViewInflater.inflateView(parent, 2131558853, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuickShareAction item = items.get(position);
        ItemViewHolder listItemHolder = (ItemViewHolder) holder;

        listItemHolder.titleView.setText(item.displayName);
        listItemHolder.iconView.setImageResource(item.iconRes);
        listItemHolder.iconView.setEnabled(item.quickShareState != 0);
        listItemHolder.iconView.setActivated(item.quickShareState == 2);

        // The label doubles as the icon's content description.
        listItemHolder.iconView.setContentDescription(item.displayName);

        if (item.quickShareState != 0) {
            listItemHolder.itemView.setOnClickListener(new ViewClickHandler(this, holder));
        } else {
            // Rows are recycled, so the listener is cleared explicitly; otherwise a disabled row
            // could keep a previous row's handler.
            listItemHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.label);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}

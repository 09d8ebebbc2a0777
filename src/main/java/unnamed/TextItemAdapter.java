/*
 * RecyclerView adapter that lists the description of each Prediction in items and inflates one
 * layout per row. Row clicks go to an ActionClickListener built with the adapter and its holder,
 * and callback holds the listener given at construction.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TextItemAdapter extends UiThreadSafeAdapter {
    public List<Prediction> items = new ArrayList<>();
    public BalloonEventListener callback;

    /**
     * Creates a new instance.
     *
     * @param parent the parent component.
     */
    public TextItemAdapter(@NonNull BalloonEventListener parent) {
        this.callback = parent;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextViewHolder view = (TextViewHolder) holder;
        String item = items.get(position).getDescription();
        // TextUtils.isEmpty covers both null and empty text, and such rows hide the label with
        // GONE. The VISIBLE branch restores a recycled holder that was hidden earlier.
        if (!TextUtils.isEmpty(item)) {
            view.textView.setText(item);
            view.textView.setVisibility(View.VISIBLE);
        } else {
            view.textView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View convertView = ViewInflater.inflateView(viewGroup, R.layout.location_item_layout, viewGroup, false);
        TextViewHolder holder = new TextViewHolder(convertView);
        // The click listener is attached once per holder, not on each bind.
        holder.itemView.setOnClickListener(new ActionClickListener(this, holder));
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows move.
        return position;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.catalog_label);
        }
    }
}

package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * Adapter showing a selectable list of icon thumbnails.
 *
 */
public class ParticipantThumbnailAdapter extends SelectableAdapter {


    /**
     * Private copy; the fields below hold the tint applied to every thumbnail.
     */
    public final List<BrushSpec> items;

    @ColorInt
    public int tintColor;

    public ParticipantThumbnailAdapter(@NonNull List<BrushSpec> items, @ColorInt int tintColor) {
        // Copied so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(items);
        this.tintColor = tintColor;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the stable ID for the item at {@code position}.
     *
     * @param position Adapter position to query
     * @return The stable ID for the item at position position
     */
    @Override
    public long getItemId(int position) {
        // IDs equal positions, so they stay stable only while items keep their order.
        return position;
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ViewInflater.inflateView(parent, R.layout.view_multiple_participants_list_item, parent, false);

        ThumbnailHolder holder = new ThumbnailHolder(itemView);
        // The click listener is bound once per holder, not on every bind.
        bindClickListener(holder);
        return holder;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbnailHolder dataHolder = (ThumbnailHolder) holder;
        // The bitmap is rebuilt on every bind, reading the high-contrast attribute each time.
        dataHolder.thumbnail.setImageBitmap(BrushStroke.createBrushBitmap(dataHolder.thumbnail.getContext(), this.items.get(position), this.tintColor, AttributeManager.INSTANCE.getBoolean(R.attr.isHighContrast)));

        // Selection comes from selectedPosition; rebinding is needed after it changes.
        dataHolder.itemView.setSelected(position == selectedPosition);
    }

    @NonNull
    public BrushSpec getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Caches the thumbnail lookup so binds avoid findViewById.
     */
    public static class ThumbnailHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ThumbnailHolder(@NonNull View itemView) {
            super(itemView);

            this.thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}

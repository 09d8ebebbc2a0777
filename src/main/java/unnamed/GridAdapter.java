package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import sg.caltevia.tpg4gvoice.R;

/**
 * Grid of sticker previews (recent stickers, search results, the stickers of an offer). A tap
 * hands the sticker to the listener's onMessageRead and a long press (LongClickHandler: a short
 * vibration) to onMessageDelivered (the preview), as the store fragments read them. The stickers
 * of an ended offer are shown but take no clicks.
 */
public class GridAdapter extends UiThreadSafeAdapter<GridAdapter.StickerViewHolder> {

    public List<Sticker> items = new ArrayList<>();

    public final MessageStatusListener stickerListener;

    /** True while the offer these stickers belong to has ended. */
    public boolean ended;

    public GridAdapter(MessageStatusListener listener) {
        this.stickerListener = listener;
    }

    /**
     * Replaces the items. With notify false the caller dispatches the changes itself (a diff) or
     * the grid has just been attached.
     */
    public void setItems(List<Sticker> items, boolean notify) {
        this.items = items != null ? items : new ArrayList<>();
        if (notify) {
            safeNotifyDataSetChanged();
        }
    }

    /** Replaces the items and the ended state of their offer, and redraws the grid. */
    public void updateItems(List<Sticker> items, boolean ended) {
        this.ended = ended;
        setItems(items, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View container = ViewInflater.inflateView(parent, 2131558682, parent, false);
        return new StickerViewHolder(container);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        final Sticker item = items.get(position);
        if (item == null || item.previewUrl == null) {
            UiLog.error("GridAdapter", "setStickerPreview", "Invalid sticker");
        } else {
            GlideRequestManager.with(holder.preview)
                    .load(StickerUtils.getThumbnailPathOrFallback(item.packageId, item.previewUrl))
                    .into(holder.preview);
        }
        holder.itemView.setEnabled(!ended);
        if (ended || item == null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        } else {
            holder.itemView.setOnClickListener(v -> stickerListener.onMessageRead(item));
            holder.itemView.setOnLongClickListener(new LongClickHandler(this, item));
        }
    }

    /** One cell of favourite_sticker_grid_item: the sticker preview. */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;

        public StickerViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.preview_sticker);
        }
    }
}

/*
 * Thumbnails are loaded with Glide from each item's file path, and the rows the presenter holds as
 * selected get an overlay. Binding reads the selected set through fragment.galleryModel, which
 * must be a GalleryPresenter before any row binds. Tap and long-tap handlers read the row's
 * position when the event happens and pass the item and that position back to the fragment.
 * Changing selectionEnabled or accentColor redraws every row, but only when the value really
 * changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;

/**
 * The media grid of GalleryFragment: one thumbnail per item of the current folder (item.key is
 * the file path). A tap goes to the fragment's onMessageChanged, a long tap to onMessageRemoved;
 * the items the presenter holds as selected are drawn with the accent colour over them.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemViewHolder> {

    public final GalleryFragment fragment;

    public List<ExpiringParcelable> items = new ArrayList<>();

    public boolean selectionEnabled = true;

    @ColorInt
    public int accentColor;

    public GalleryAdapter(@NonNull GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ExpiringParcelable item = items.get(position);
        Glide.with(holder.thumbnail).load(new File(item.key)).centerCrop().into(holder.thumbnail);
        // contains uses the items' equals to decide selection. With selection off, no row shows
        // the overlay, even for items the presenter still holds.
        boolean selected = selectionEnabled && ((GalleryPresenter) fragment.galleryModel).folders.contains(item);
        // The colour is set on every bind because holders are reused and may have been bound with
        // an older colour.
        holder.selection.setBackgroundColor(accentColor);
        holder.selection.setVisibility(selected ? View.VISIBLE : View.GONE);
        // The position is read at tap time rather than taken from the bind, so rows inserted since
        // then do not give a stale index. NO_POSITION, such as for a row being removed, ignores
        // the tap.
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                fragment.onMessageChanged(items.get(current), current);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            // Returning false leaves the long press unconsumed when selection is off or the row
            // has no position.
            if (!selectionEnabled || current == RecyclerView.NO_POSITION) {
                return false;
            }
            fragment.onMessageRemoved(items.get(current), current);
            return true;
        });
    }

    public void notifyAllChanged() {
        notifyDataSetChanged();
    }

    public void notifyChanged(int position) {
        notifyItemChanged(position);
    }

    /**
     * Items must already be in items before this call, with start the index of the first new one.
     * For example, appending 10 to 20 items gives start 20 and count 10.
     */
    public void notifyRangeInserted(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    /**
     * An unchanged value does nothing. Otherwise every row rebinds, so overlays appear or
     * disappear at once.
     */
    public void setSelectionEnabled(boolean enabled) {
        if (selectionEnabled != enabled) {
            selectionEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public void setAccentColor(@ColorInt int color) {
        if (accentColor != color) {
            accentColor = color;
            notifyDataSetChanged();
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final View selection;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.gallery_item_thumbnail);
            selection = itemView.findViewById(R.id.gallery_item_selection);
        }
    }
}

package unnamed;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;

/**
 * The entries of the location screen's sliding panel (current location, places, dropped pins...).
 * A tapped row goes to the listener's onItemLoaded; the row at selectedPosition is shown selected.
 */
public class MapPlaceAdapter extends RecyclerView.Adapter<MapPlaceAdapter.EntryViewHolder> {

    /** The rows, in display order; changes show after a notify call. */
    public final List<MapPlaceItem> entries = new ArrayList<>();

    /** Told when a row is tapped. */
    @Nullable
    public ItemEventListener listener;

    /** Title colours of the chat theme, null for the default ones. */
    @Nullable
    public ColorStateList entryColors;

    /** The highlighted row, -1 for none. */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public MapPlaceAdapter(@Nullable ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_slider_entry, parent, false);
        return new EntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EntryViewHolder holder, int position) {
        MapPlaceItem entry = entries.get(position);
        holder.title.setText(entry.describe(holder.itemView.getContext()));
        if (entryColors != null) {
            holder.title.setTextColor(entryColors);
        }
        String address = entry.getAddress();
        holder.address.setText(address);
        holder.address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onItemLoaded(entries.get(index), index);
            }
        });
        // A long press on a place offers its rename and delete options (onItemRemoved).
        holder.itemView.setOnLongClickListener(new LongClickHandler(this, holder));
    }

    public static class EntryViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView address;

        public EntryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.entry_title);
            address = itemView.findViewById(R.id.entry_address);
        }
    }
}

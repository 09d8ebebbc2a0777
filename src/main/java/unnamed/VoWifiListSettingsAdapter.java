/*
 * Shows subscription records in a RecyclerView either as plain title rows (state 0) or as toggle
 * rows (state 1) with an optional rating and a selection highlight. A full bind rebuilds a row
 * from items and attaches click, long-click and checked-change handlers that get this adapter and
 * the record. A payload bind updates only the toggle and the activated/selected flags from a
 * Bundle. A row is selected when its record's timestampMillis appears in the selectedIds of the
 * SelectionState.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.CustomRatingBar;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public final class VoWifiListSettingsAdapter extends UiThreadSafeAdapter<VoWifiListSettingsAdapter.SettingsViewHolder> {

    /**
     * Bundle keys read by the payload bind. A key that is missing from the Bundle reads as false.
     */
    public static final String PAYLOAD_KEY_STATUS = "PAYLOAD_KEY_STATUS";

    public static final String PAYLOAD_KEY_IS_SELECTED = "PAYLOAD_KEY_IS_SELECTED";

    /**
     * Marker type with no members. onBindViewHolder casts any non-null selection to
     * VoWifiNetworksFragment, so another implementation throws ClassCastException.
     */
    public interface SelectionState

    {
    }

    /**
     * When true, state-1 toggles are bound disabled. A change shows only after rows are bound
     * again.
     */
    public boolean disabled = false;
    public List<SubscriptionRecord> items = new ArrayList<>();
    @Nullable
    public SelectionState selection;

    public VoWifiListSettingsAdapter(@Nullable SelectionState selection)
    {
        this.selection = selection;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so when items move an id stays with the slot, not with the record.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The view type is the record's state. onCreateViewHolder inflates the same layout for
        // every type, so only the binding differs.
        return items.get(position).state;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, final int position)
    {
        SubscriptionRecord rec = items.get(position);

        switch (items.get(position).state)
        {
            // State 0 is a non-clickable title-only row: subtitle, rating, toggle and divider are
            // hidden.
            case 0:
                holder.itemView.setClickable(false);
                holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), AttributeManager.INSTANCE.getResourceId(2130971767)));
                holder.title.setText(rec.name);
                holder.subtitle.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.toggle.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                break;
            case 1:

                // Listeners are cleared before setChecked, so restoring a recycled holder's check
                // state does not fire the previous row's listener.
                holder.toggle.setOnCheckedChangeListener(null);
                holder.itemView.setOnLongClickListener(null);
                holder.toggle.setOnClickListener(null);

                // Double quotes are stripped from the name, so a quoted network name shows without
                // its quotes.
                holder.title.setText(rec.name.replace("\"", ""));
                holder.subtitle.setVisibility(View.GONE);
                holder.toggle.setChecked(rec.active);
                // A ratio of zero or less hides the rating bar.
                if (rec.ratio > 0) {
                    holder.ratingBar.setRating(rec.ratio);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                } else {
                    holder.ratingBar.setVisibility(View.GONE);
                }
                holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), AttributeManager.INSTANCE.getResourceId(2130971768)));
                holder.toggle.setVisibility(View.VISIBLE);

                holder.toggle.setOnCheckedChangeListener(new CheckedChangeListener2(this, rec));
                holder.itemView.setOnClickListener(new ClickTask(this,rec,position));
                holder.itemView.setOnLongClickListener(new LongClickHandler(this, rec));

                // The row is selected only when a selection exists, its selectedIds list is
                // non-null and that list contains the record's timestampMillis.
                boolean selected = false;
                if (selection != null)
                {
                    long ts = rec.timestampMillis;
                    List<Long> sel = ((VoWifiNetworksFragment) selection).selectedIds;
                    if (null != sel && sel.contains(ts))
                    {
                        selected = true;
                    }
                }
                holder.toggle.setEnabled(!disabled);
                holder.itemView.setActivated(selected);
                holder.itemView.setSelected(selected);

                break;
            default:
                // Unknown states are only logged, and the recycled holder keeps whatever its last
                // bind set.
                UiLog.error("VoWifiListSettingsAdapter", "onBindViewHolder", "Unknown type: " + (items.get(position).state));
        }
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SettingsViewHolder(inflater.inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position, @NonNull List<Object> payloads)
    {
        // With no payloads this falls back to the full bind. Otherwise only the first payload is
        // read, and it must be a Bundle.
        if (payloads.isEmpty())
        {
            this.onBindViewHolder(holder, position);
            return;
        }
        // Partial rebind: only the toggle and the selection state change
        Bundle data = (Bundle) payloads.get(0);
        boolean status = data.getBoolean(PAYLOAD_KEY_STATUS);
        boolean isSelected = data.getBoolean(PAYLOAD_KEY_IS_SELECTED);
        // IS_SELECTED sets the toggle's checked state and STATUS sets activated and selected, so
        // callers must build the Bundle with that pairing.
        holder.toggle.setChecked(isSelected);
        holder.itemView.setActivated(status);
        holder.itemView.setSelected(status);
    }

    /**
     * Looks up the row's views from item_setting once per inflation, so binds reuse them.
     */
    public static class SettingsViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        public TextView subtitle;
        public SwitchCompat toggle;
        public CustomRatingBar ratingBar;
        public View divider;

        public SettingsViewHolder(View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.item_setting_title);
            subtitle = itemView.findViewById(R.id.item_setting_text);
            toggle = itemView.findViewById(R.id.item_setting_toggle);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            divider = itemView.findViewById(R.id.item_setting_divider);
        }
    }
}

/*
 * RecyclerView adapter for a list of history entries that can be selected. Each entry supplies its
 * own view type and binds its own holder. onCreateViewHolder maps each type to a layout and a
 * holder class. A row is drawn as selected when the selection state, expected to be the revoke
 * fragment, holds the entry in its selected set. Clicks and long clicks are passed to separate
 * handler objects along with the adapter position at click time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RevokeEntriesAdapter extends UiThreadSafeAdapter<RecyclerView.ViewHolder> {
    
    public CallListener selectionState;
    public LayoutInflater inflater;
    public List<HistoryItem4> items;

    public RevokeEntriesAdapter(Context context, CallListener state) {
        selectionState = state;
        // The initial list allows concurrent reads while being changed. setItems later swaps in
        // whatever list the caller passes.
        items = new CopyOnWriteArrayList<>();
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getItemViewType(int position) {
        HistoryItem4 entry = getItem(position);
        // A missing entry yields type -1, which onCreateViewHolder logs and answers with a null
        // holder.
        return entry == null ? -1 : entry.getItemType();
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final HistoryItem4 entry = getItem(position);
        if (entry == null) {
            return;
        }

        // Update item view
        boolean selected = (selectionState != null) && ((RevokeEntriesFragment) selectionState).selectedEntries
                .contains(entry);
        entry.bindViewHolder(holder, position, selected);
        
        // Set listeners
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time because the bound position may be
                // stale. Clicks on a row that has been removed, reported as NO_POSITION, are
                // ignored.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    new ClickTask(RevokeEntriesAdapter.this, current, entry).onClick(v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int current = holder.getAdapterPosition();
                // When there is no valid position, the long click returns false and the event is
                // not consumed.
                return current != RecyclerView.NO_POSITION
                        && new ItemLongClickListener(RevokeEntriesAdapter.this, current, entry).onLongClick(v);
            }
        });
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View convertView;
        // Cases 0 to 5 must match HistoryItem4.getItemType. Types 0 and 3 inflate one layout, and
        // the others inflate a second one.
        switch (viewType) {
            case 0:
                convertView = inflater.inflate(2131558467, parent, false);
                holder = new SharedLocationItem.SharedLocationViewHolder(convertView);
                break;
            
            case 1:
                convertView = inflater.inflate(2131558466, parent, false);
                holder = new MediaHistoryItem.ViewHolder(convertView);
                break;
            
            case 2:
                convertView = inflater.inflate(2131558466, parent, false);
                holder = new LocationItem.LocationViewHolder(convertView);
                break;
            
            case 3:
                convertView = inflater.inflate(2131558467, parent, false);
                holder = new SharedLocationItem.SharedLocationViewHolder(convertView);
                break;
            
            case 4:
                convertView = inflater.inflate(2131558466, parent, false);
                holder = new HistoryRowAdapter.ItemViewHolder(convertView);
                break;
            
            case 5:
                convertView = inflater.inflate(2131558466, parent, false);
                holder = new LocationItem2.LocationViewHolder(convertView);
                break;
            
            default:
                // Unknown types, including -1 for a missing entry, are logged, and the method
                // returns null.
                UiLog.warn("RevokeEntriesAdapter", "onCreateViewHolder", "Unexpected type: " + viewType);
                holder = null;
                break;
        }
        return holder;
    }

    public final HistoryItem4 getItem(int position) {
        // Positions out of range, negative or past the end, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Replaces the rows with the given entries.
     */
    public void setItems(List<HistoryItem4> items) {
        this.items = items;
        // Replaces the list itself without copying it, then refreshes every row.
        safeNotifyDataSetChanged();
    }
}

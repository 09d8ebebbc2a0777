package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

/**
 * Adapter for the call log rows, with entries kept newest first. Every list change is reported
 * through the safeNotify calls inherited from UiThreadSafeAdapter.
 */
public class CallsLogAdapter extends UiThreadSafeAdapter<RecyclerView.ViewHolder> {
  public final CallsLogFragment fragment;
  public final MarkerBitmapCache itemDecoration;
  // list containing all the data used in the calls log list
  public List<CallLogEntry> entries;

  public CallsLogAdapter(final CallsLogFragment fragment) {
    super();
    this.fragment = fragment;
    this.entries = new ArrayList<>();

    final ImageSize markerSize = new ImageSize(
        fragment.getResources().getDimensionPixelSize(R.dimen.calllog_item_marker_width),
        fragment.getResources().getDimensionPixelSize(R.dimen.calllog_item_marker_height));

    // Marker bitmaps are sized from the two dimension resources read just above.
    itemDecoration = new MarkerBitmapCache(fragment.getContext(),
        2130968741,
        2130968745,
        markerSize);
  }

  @Override
  public int getItemCount() {
    // entries is public and can be reassigned, so a null list is reported as zero rows rather than
    // throwing.
    return entries != null ? entries.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // The view type picks the layout in onCreateViewHolder: type 2 gets its own layout, and any
    // other type gets the layout with a button.
    return entries.get(position).getLayoutResId();
  }

  /**
   * A null entry, or an entry without a timestamp, is dropped without notifying anything.
   */
  public void addEntry(CallLogEntry entry) {
    if (entry == null) {
      return;
    }
    Date timestamp = entry.timestamp;
    if (timestamp == null) {
      return;
    }

    // entries are kept from newest to oldest; insertions are only notified within the first 16 rows
    if (entries.isEmpty() || timestamp.after(entries.get(0).timestamp)) {
      // A new newest entry goes to row 0, and the list scrolls there so the entry is visible.
      entries.add(0, entry);
      safeNotifyItemInserted(0);
      fragment.recyclerView.scrollToPosition(0);
    } else if (timestamp.before(entries.get(entries.size() -1).timestamp)) {
      int position = entries.size();
      entries.add(entry);
      // position is the old size; with 20 rows the entry lands at index 20 and no insert is
      // notified because 20 >= 16.
      if (position < 16) safeNotifyItemInserted(position);
    } else {
      // Middle insertion goes just before the first entry older than the new one, and the loop
      // stops there.
      for (int i = 1; i <= entries.size(); i++) {
        if (i == entries.size() || timestamp.after(entries.get(i).timestamp)) {
          entries.add(i, entry);
          if (i < 16) safeNotifyItemInserted(i);
          break;
        }
      }
    }
  }

  public void deleteEntry(int position) {
    LogUtils.logWithPrefix("position=", position, "CallsLogAdapter", "deleteCallEntry");
    // An out-of-range position is only logged; the list and the notifications stay untouched.
    if (position < 0 || entries.size() <= position) {
      UiLog.info("CallsLogAdapter", "deleteCallEntry", "No entry at that position");
      return;
    }

    entries.remove(position);
    safeNotifyItemRemoved(position);
  }

  /**
   * Get a {@link CallLogEntry} at @position.
   *
   * @param position row position.
   * @return The entry located at @position as a {@link CallLogEntry} object, or null if out of range.
   */
  public CallLogEntry getEntry(int position) {
    return position >= 0 && position < entries.size() ? entries.get(position) : null;
  }

  /**
   * Get the {@link CallLogEntry} with a specific id.
   *
   * @param historyID the entry to find unique identifier.
   * @return The {@link CallLogEntry} with the given id or null if not found.
   */
  public CallLogEntry getEntryById(HistoryID historyID) {
    int entryIndex = indexOfId(historyID);
    return entryIndex != -1 ? entries.get(entryIndex) : null;
  }

  /**
   * Find a {@link CallLogEntry} that matches the URI and Date.
   *
   * @param uri   URI to be compared with the entry's URI
   * @param date  Date to be compared with the entry's timestamp
   * @return Entry that matches the parameterized data, or null if not found
   */
  public final CallLogEntry findEntry(URI uri, Date date) {
    // Returns the first match in list order, so the entry closest to the top wins.
    for (CallLogEntry entry : entries) {
      if (CallUtils.isSameDayCall(entry.uri, uri, entry.timestamp, date)) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Find the visible row position of the entry whose history ids hash matches.
   *
   * @param hash hash
   * @return entry row position, or -1 if not found
   */
  public int findPositionByHash(int hash) {
    int position = -1;
    BaseRecyclerView recyclerView = fragment.recyclerView;
    if (recyclerView == null) {
      return position;
    }

    // Only rows currently on screen are searched, so an entry scrolled out of view gives -1; a
    // negative bound also gives -1.
    int start = recyclerView.getFirstVisiblePosition();
    int end = recyclerView.getLastVisiblePosition();
    if (start >= 0 && end >= 0) {
      for (int entryPosition = start; entryPosition <= end; entryPosition++) {
        if (hash == entries.get(entryPosition).historyIds.hashCode()) {
          position = entryPosition;
          break;
        }
      }
    }
    return position;
  }

  /**
   * Returns the index of the entry or -1 if the entry does not exist.
   */
  public int indexOfEntry(CallLogEntry entry) {
    for (int i = 0; i < entries.size(); i++) {
      CallLogEntry cle = entries.get(i);

      // Two entries match if they are the same instance, or if they have the same class, equal
      // timestamps and a non-null equal uri. An entry with a null uri therefore matches only
      // itself.
      boolean equalEntries = cle == entry
          || cle.getClass() == entry.getClass() && cle.timestamp.equals(entry.timestamp)
              && cle.uri != null && cle.uri.equals(entry.uri);

      if (equalEntries) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Returns the index of the call log entry that corresponds to the historyEntry or -1 if it was not found.
   */
  public int indexOfHistoryEntry(final HistoryEntry historyEntry) {
    for (int i = 0; i < entries.size(); i++) {
      CallLogEntry entry = entries.get(i);
      if (CallUtils.isSameDayCall(entry.uri, historyEntry.getURI(),
          historyEntry.getHistoryTimestamp(), entry.timestamp)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the index of the call log entry that contains the given id or -1 if it was not found.
   */
  public int indexOfId(HistoryID historyID) {
    for (int i = 0; i < entries.size(); i++) {
      final CallLogEntry entry = entries.get(i);
      if (entry.historyIds.contains(historyID)) {
        return i;
      }
    }

    return -1;
  }

  public boolean isEmpty() {
    return getItemCount() == 0;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    // The cast holds because onCreateViewHolder only ever creates CallEntryViewHolder instances.
    CallLogEntry entry = entries.get(position);
    entry.bind(((CallEntryViewHolder) viewHolder).binding);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    RecyclerView.ViewHolder viewHolder;

    // Type 2 rows get no button wiring. The other rows show their button only for type 0 and hide
    // it for every other type.
    if (2 == viewType) {
      viewHolder = new CallEntryViewHolder(DataBindingUtil.inflate(layoutInflater, 2131558487, parent, false));
    } else {
      viewHolder = new CallEntryViewHolder(DataBindingUtil.inflate(layoutInflater, 2131558486, parent, false));

      ((CallLogEntryBinding) ((CallEntryViewHolder) viewHolder).binding)
          .button.setOnClickListener(new ClickDispatcher(this, (CallEntryViewHolder) viewHolder));
      ((CallLogEntryBinding) ((CallEntryViewHolder) viewHolder).binding)
          .button.setVisibility(viewType != 0 ? View.GONE : View.VISIBLE);
    }

    // The fragment handles both clicks and long clicks for every row type.
    viewHolder.itemView.setOnClickListener(fragment);
    viewHolder.itemView.setOnLongClickListener(fragment);

    return viewHolder;
  }

  /**
   * Updates the matching call log entry with the history entry, or adds a new entry if none matches.
   *
   * @param historyEntry History entry to apply
   * @param lastEntry    when true, the group size of the matching entry is incremented
   */
  public void updateEntry(HistoryEntry historyEntry, boolean lastEntry) {
    // With no same-day match the history entry becomes a new row through addEntry. Otherwise the
    // existing row is updated in place.
    final CallLogEntry entry = findEntry(historyEntry.getURI(), historyEntry.getHistoryTimestamp());
    if (entry == null) {
      addEntry(CallLogRowFactory.createRow(historyEntry, fragment));
    } else {
      entry.update(historyEntry, lastEntry);
      if (lastEntry) {
        entry.groupSize++;
      }

      // The index is taken before and after sorting so that a reorder is reported as a move and an
      // unchanged position as a change. A move to row 0 also scrolls to the top.
      int oldIndex = indexOfHistoryEntry(historyEntry);
      CollectionUtils2.sortList(entries, CallLogEntryComparator.INSTANCE);
      int currentIndex = indexOfHistoryEntry(historyEntry);

      if (oldIndex != currentIndex) {
        safeNotifyItemMoved(oldIndex, currentIndex);
        if (currentIndex == 0) {
          fragment.recyclerView.scrollToPosition(currentIndex);
        }
      } else {
        safeNotifyItemChanged(currentIndex);
      }
    }
  }

  public static class CallEntryViewHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;

    public CallEntryViewHolder(ViewDataBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}

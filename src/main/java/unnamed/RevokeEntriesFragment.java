package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Base fragment that presents a list of entries and ways to remove them.<br>
 * This class can load and manage entries of the given chat.
 */
public abstract class RevokeEntriesFragment extends BaseFragment implements CallListener {
	/**
	 * Set only in onActivityCreated when a view exists; the entry methods need the adapter, so
	 * they must run after that.
	 */
	public ListRecyclerView recyclerView;
	public RevokeEntriesAdapter adapter;
	/**
	 * Uri of the chat.
	 */
	public URI chatUri;
	/**
	 * Reference to the list of selected history items.
	 */
	public List<HistoryItem4> selectedEntries;

	public EntriesFragmentListener listener;

	/**
	 * Used as the item-count threshold in isEmpty.
	 */
	public static final int DEFAULT_TYPE = 0;

	/**
	 * Calls to register all listeners.<br>
	 * This method is called at onResume.
	 */
	public abstract void registerListeners();

	/**
	 * Call to unregister all listeners.<br>
	 * This method is called at onPause.
	 */
	public abstract void unregisterListeners();

	/**
	 * Calls for the load of entries.
	 */
	public abstract void loadEntries();

	/**
	 * Default constructor.
	 */
	public RevokeEntriesFragment() {
		logTag = "BaseRevokeEntriesFragment";
		// Created up front so toggleSelection never sees a null list.
		selectedEntries = new ArrayList<>();
	}

	@Override
	public boolean handleFileRequest(@NonNull final String s) {
		// Handles only the participants sheet overlay id.
		return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_PARTICIPANTS_VIEW".equals(s);
	}

	@Override
	public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_sim_contacts, viewGroup, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are paired with unregisterListeners in onPause, and entries are reloaded on
		// every resume.
		registerListeners();
		loadEntries();
	}

	@Override
	public void onPause() {
		unregisterListeners();
		super.onPause();
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored only on recreation; on first creation chatUri keeps whatever was assigned
			// before.
			chatUri = (URI)savedInstanceState.getSerializable("BUNDLE_EXTRA_CHAT_URI");
		}
		if (getView() != null) {
			recyclerView = getView().findViewById(R.id.list_view);
			adapter = new RevokeEntriesAdapter(getContext(), this);
			recyclerView.setAdapter(adapter);
			final int dividerDrawableId = AttributeManager.INSTANCE.getResourceId(R.attr.ui_divider_drawable_id);
			final DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
			decoration.setDrawable(ContextCompat.getDrawable(getContext(), dividerDrawableId));
			recyclerView.addItemDecoration(decoration);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Saved before the superclass so it is in the bundle that onActivityCreated reads back.
		outState.putSerializable("BUNDLE_EXTRA_CHAT_URI", chatUri);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Clears the given entry and notifies the adapter for the respective item change.
	 *
	 * @param entry HistoryItem to remove.
	 */
	@UiThread
	public void removeEntry(final HistoryItem4 entry) {
		final RevokeEntriesAdapter adapter = this.adapter;
		// Matching uses equals; an entry not in the list is ignored.
		final int index = adapter.items.indexOf(entry);
		if (index != -1) {
			adapter.items.remove(entry);
			adapter.safeNotifyItemRemoved(index);
		}
	}

	/**
	 * Update the given entry and notifies the adapter for the respective item change.
	 *
	 * @param entry HistoryItem to update.
	 */
	@UiThread
	public void updateEntry(final HistoryItem4 entry) {
		final RevokeEntriesAdapter adapter = this.adapter;
		final int index = adapter.items.indexOf(entry);
		if (index != -1) {
			// Stores the given instance in place of the equal one, so newer data replaces the old
			// object.
			adapter.items.set(index, entry);
			adapter.safeNotifyItemChanged(index);
		}
	}

	/**
	 * Set the adapter with the history entries to be presented on the ListView.
	 *
	 * @param items History entries to be set.
	 */
	public void setAdapterItems(final List<HistoryItem4> items) {
		// May be called off the UI thread; adapter changes and finishing are posted to it. An
		// empty list finishes the activity instead of showing an empty screen.
		if (items.isEmpty()) {
			UiLog.debug(logTag, "setAdapterItems",
					"processHistoryEntries. history entries does not match allowed types");
			runOnUiThread(() -> finishActivityIfAttached());
		} else {
			// Sorts the caller's list in place before handing it to the adapter.
			CollectionUtils2.sortList(items, new EntryComparator());
			runOnUiThread(() -> adapter.setItems(items));
		}
	}

	public boolean isEmpty() {
		return adapter.getItemCount() <= DEFAULT_TYPE;
	}

	public void onItemClick(final int position, final HistoryItem4 item) {
		// While action mode is active a click toggles selection; otherwise it goes to
		// onItemClickNoAction, which does nothing by default.
		if (isActionModeActive()) {
			toggleSelection(position, item);
		} else {
			onItemClickNoAction(position, item);
		}
	}

	public void onItemSelectionToggle(final int position, final HistoryItem4 item) {
		// Only starts a selection outside action mode; inside it, the click path already toggles.
		if (!isActionModeActive()) {
			toggleSelection(position, item);
		}
	}

	public void onItemClickNoAction(final int position, final HistoryItem4 item) {
	}

	private boolean isActionModeActive() {
		if (listener == null) {
			return false;
		}
		// listener must be a ChatRevokeHostFragment; any other type fails the cast.
		final CustomToolbar toolbar = ((ChatRevokeHostFragment) listener).getToolbar();
		return toolbar != null && toolbar.isActionModeActive();
	}

	/**
	 * Obtains the list of history entries of the adapter.
	 *
	 * @return History entries of the respective adapter.
	 */
	public List<HistoryItem4> getHistoryEntries() {
		// Null until onActivityCreated has created the adapter.
		return adapter == null ? null : adapter.items;
	}

	/**
	 * Convenient method that finishes the Activity if Fragment is still alive.
	 */
	public void finishActivityIfAttached() {
		if (!CompatUtils.isFragmentAlive(this)) {
			return;
		}
		getActivity().finish();
	}

	/**
	 * Membership is by equals. Removing the last selection ends action mode, and the first
	 * selection starts it. The title shows the current count, and the row is always rebound.
	 */
	public final void toggleSelection(final int position, final HistoryItem4 item) {
		if (selectedEntries.contains(item)) {
			selectedEntries.remove(item);
		} else {
			selectedEntries.add(item);
		}
		if (listener != null) {
			final int selectedCount = selectedEntries.size();
			final ChatRevokeHostFragment fragment = (ChatRevokeHostFragment) listener;
			if (selectedCount <= 0) {
				final CustomToolbar toolbar = fragment.getToolbar();
				if (toolbar != null) {
					toolbar.finishActionMode();
				}
			} else {
				final CustomToolbar toolbar = fragment.getToolbar();
				if (toolbar == null || !toolbar.isActionModeActive()) {
					final CustomToolbar actionToolbar = fragment.getToolbar();
					if (actionToolbar != null) {
						// 2131623937 is the action mode menu resource
						actionToolbar.startActionMode(fragment.getActivity(), fragment, 2131623937);
					}
				}
				final CustomToolbar titleToolbar = fragment.getToolbar();
				if (titleToolbar != null) {
					// The title is formatted with the count, e.g. 3 selected entries give the
					// string for 3.
					titleToolbar.setActionModeTitle(fragment.getString(2131887838, Integer.valueOf(selectedCount)));
				}
			}
		}
		adapter.safeNotifyItemChanged(position);
	}
}

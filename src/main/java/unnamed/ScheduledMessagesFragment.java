package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.schedulemessages.ScheduleMessagesManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * The list of the messages scheduled to be sent later (ScheduledMessagesListActivity, or the
 * settings screen on tablets). A click opens the message's editor; a long click starts the
 * selection (action) mode.
 */
public class ScheduledMessagesFragment extends BaseFragment implements ListHost, ActionModeListener, ItemsChangeListener {

    public CustomToolbar toolbar;

    public RecyclerView recyclerView;

    public ScheduledMessagesAdapter adapter;

    /**
     * The ids of the rows selected in action mode.
     */
    public final Set<HistoryID> selectedIds = new HashSet<>();

    public ScheduledMessagesFragment() {
        logTag = "ScheduledMessagesFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scheduled_messages_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.scheduled_messages_fragment_toolbar);
        toolbar.setTitle(R.string.scheduled_messages_setting_title);
        recyclerView = view.findViewById(R.id.scheduled_messages_fragment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ImageSize avatarSize = new ImageSize(getResources().getDimensionPixelSize(2131165435), getResources().getDimensionPixelSize(2131165433));
        MarkerBitmapCache markers = new MarkerBitmapCache(requireContext(), 2130968741, 2130968745, avatarSize);
        adapter = new ScheduledMessagesAdapter(loadMessages(), markers, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScheduleMessagesManager.getInstance().subscribeScheduledMessagesChanged(this);
        refreshContent(false, true);
    }

    @Override
    public void onPause() {
        ScheduleMessagesManager.getInstance().unsubscribeScheduledMessagesChanged(this);
        super.onPause();
    }

    /**
     * The scheduled messages the manager holds, the earliest first.
     */
    @NonNull
    private static List<HistoryEntryParcel> loadMessages() {
        ScheduleMessagesManagerImpl manager = (ScheduleMessagesManagerImpl) ScheduleMessagesManager.getInstance();
        List<HistoryEntryParcel> messages = new ArrayList<>(manager.scheduledMessages.values());
        Collections.sort(messages, (a, b) -> a.timestamp.compareTo(b.timestamp));
        return messages;
    }

    /**
     * Shows the manager's current list.
     *
     * @param clearSelection drop the selected rows (and leave action mode)
     * @param reload         read the list again from the manager; otherwise only rebind the rows
     */
    @UiThread
    public void refreshContent(boolean clearSelection, boolean reload) {
        if (adapter == null) {
            return;
        }
        if (clearSelection && !selectedIds.isEmpty()) {
            selectedIds.clear();
            toolbar.finishActionMode();
        }
        if (!reload) {
            adapter.safeNotifyDataSetChanged();
            return;
        }
        List<HistoryEntryParcel> messages = loadMessages();
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ScheduledMessageDiffCallback(this, adapter.items, messages));
        adapter.items = messages;
        adapter.idsByUri.clear();
        adapter.entriesById.clear();
        adapter.indexAll();
        // Rows that left the list cannot stay selected.
        selectedIds.retainAll(adapter.entriesById.keySet());
        diff.dispatchUpdatesTo(adapter);
    }

    @UiThread
    public void updateActionModeTitle() {
        toolbar.setActionModeTitle(String.valueOf(selectedIds.size()));
    }

    @Override
    public void onItemsChanged(@NonNull List<HistoryEntryParcel> added, @NonNull List<HistoryEntryParcel> removed, @NonNull List<HistoryEntryParcel> changed) {
        runOnUiThread(() -> refreshContent(false, true));
    }

    /**
     * Delete: the selected messages are withdrawn (ScheduleMessagesManagerImpl.deleteScheduledMessages);
     * the list follows the manager's changes.
     */
    @Override
    public boolean onActionItemClicked(@NonNull ActionMode mode, @NonNull MenuItem item) {
        if (item.getItemId() != R.id.delete) {
            return false;
        }
        List<HistoryEntryParcel> selected = new ArrayList<>();
        for (HistoryID id : selectedIds) {
            selected.add(adapter.entriesById.get(id));
        }
        ((ScheduleMessagesManagerImpl) ScheduleMessagesManager.getInstance()).deleteScheduledMessages(selected);
        refreshContent(true, false);
        return true;
    }

    @Override
    public void onDestroyActionMode(@NonNull ActionMode mode) {
        selectedIds.clear();
        if (adapter != null) {
            adapter.safeNotifyDataSetChanged();
        }
    }
}

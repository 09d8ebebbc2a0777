/*
 * Shows the call history as a list of call groups and lets the user call back, select and delete
 * them. loadCallLog builds a HistoryFilter and asks the history API for the first page; the page
 * comes back asynchronously, and isLoadingEntries with reloadPending folds any refreshes that
 * arrive meanwhile into a single later reload. Selection lives in selectedEntryIds, and
 * refreshActionModeMenu keeps the action mode in step with it. Row clicks go through
 * handleCallAction, which offers a choices dialog; its answers return through
 * dispatchDialogAction, which builds StartCallParams for startCallWithParams.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import unnamed.BaseFragment;
import unnamed.Bits;
import unnamed.BundleParcel;
import unnamed.CallActionRunnable2;
import unnamed.CallUtils;
import unnamed.CallLogEntry;
import unnamed.CallLogCallEntry;
import unnamed.CallbackDispatcher3;
import unnamed.CallbackRouter;
import unnamed.CallsLogAdapter;
import unnamed.CallsLogListener;
import unnamed.DialogAction;
import unnamed.HistoryEntryFlags;
import unnamed.ObjectCallbackHandler;
import unnamed.Peer;
import unnamed.PeerUtils;
import unnamed.StartCallParams;
import unnamed.UiHelper;
import unnamed.SharedHelperHolder;
import unnamed.UiLog;
import unnamed.VoiceCallActionOption;
import unnamed.WmcDialog;
import unnamed.WmcDialogHelper;

/**
 * The calls tab: the call groups of the history, a page of {@link #PAGE_SIZE} at a time, newest
 * first. A click offers the call choices for the peer, a long click selects rows for deletion; the
 * toolbar's menu clears the whole log.
 */
public class CallsLogFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener,
        Toolbar.OnMenuItemClickListener {

    public static final int ZERO = 0;
    public static final int DEFAULT_VALUE = 0;
    /**
     * The count asked for per request; loadCallLog always starts at offset 0, so a load fetches
     * the newest 16 groups.
     */
    public static final int PAGE_SIZE = 16;

    public CallsLogAdapter adapter;
    public BaseRecyclerView recyclerView;
    public CustomToolbar toolbar;
    public View emptyView;
    /**
     * Replaced on every loadCallLog, so it holds the offset and count of the latest request.
     */
    public HistoryFilter historyFilter;
    /**
     * Set to true when a page request goes out; refreshCallsLog reads it to decide between loading
     * now and deferring.
     */
    public boolean isLoadingEntries;
    /**
     * Read again on every onResume, so a change to the system 12/24-hour setting shows up after
     * returning to the tab.
     */
    public boolean is24HourFormat;
    /** Hash of the id list of the row whose details are shown, or -1. */
    public int currentUriId = -1;
    /** Selected rows by the hash of their id lists. */
    public final Map<Integer, CallLogEntry> selectedEntryIds = new LinkedHashMap<>();
    /**
     * Non-null only while selection mode is on; SelectionMode.onDestroyActionMode sets it back to
     * null.
     */
    public ActionMode actionMode;
    /** A reload asked for while a page was loading runs once that page is shown. */
    public boolean reloadPending;

    public CallsLogFragment() {
        // Used as the tag of every UiLog call in this class.
        logTag = "CallsLogFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.calls_log_fragment, container, false);
        recyclerView = view.findViewById(R.id.calls_log_list);
        emptyView = view.findViewById(R.id.calls_log_empty);
        adapter = new CallsLogAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CallsLogListener(this));
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.calls_log_menu);
        // Clicks on items of the inflated menu reach onMenuItemClick.
        toolbar.setOnMenuItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read before the load starts so the value is current when the new page arrives.
        is24HourFormat = android.text.format.DateFormat.is24HourFormat(requireContext());
        loadCallLog();
    }

    @Override
    public void onDestroyView() {
        // Finishing here runs onDestroyActionMode while the adapter still exists, so the selection
        // is cleared before the view goes.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroyView();
    }

    /** Loads the first page of call groups; CallbackRouter hands them to CallsLogUpdateTask. */
    public void loadCallLog() {
        UiLog.debug(logTag, "loadCallLog", "loading=" + isLoadingEntries);
        isLoadingEntries = true;
        // Hides the empty view for the length of the load, so an empty notice does not flash
        // before the page arrives.
        updateEmptyState(true);
        historyFilter = new HistoryFilter();
        historyFilter.addFlag(2);
        // All entry types are included, and spam entries are left out.
        historyFilter.setTypes(HistoryEntryFlags.getFullMask());
        historyFilter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
        historyFilter.setOffset(0L);
        historyFilter.setCount(PAGE_SIZE);
        // The call returns at once, and the page arrives later through the router.
        COMLibApp.comLibCoreInstance().apis().history().loadCallGroups(new CallbackRouter(this),
                HistoryDefinitions.CallsFilter.NONE, historyFilter);
    }

    public void refreshCallsLog() {
        // Any number of refreshes during one load set the same flag. For example, three refreshes
        // while a page is loading produce exactly one extra load, run by
        // processPendingHistoryEntries.
        if (isLoadingEntries) {
            reloadPending = true;
        } else {
            loadCallLog();
        }
    }

    public void processPendingHistoryEntries() {
        if (reloadPending) {
            // The flag is cleared before the new load, so a refresh during that load sets it again
            // and is not lost.
            reloadPending = false;
            loadCallLog();
        }
    }

    /** One row per call group, in the order given. */
    public List<CallLogEntry> buildCallEntries(@Nullable List<?> groups, @NonNull CallsLogFragment fragment) {
        List<CallLogEntry> entries = new ArrayList<>();
        // A null list gives an empty result; an element that is not a HistoryEntryCallGroup fails
        // the cast.
        if (groups != null) {
            for (Object group : groups) {
                entries.add(new CallLogCallEntry(fragment, (HistoryEntryCallGroup) group));
            }
        }
        return entries;
    }

    public void updateEmptyState(boolean loading) {
        if (emptyView != null) {
            // Visible only when no load is running and the list is missing or empty. For example,
            // loading=false with an empty adapter gives VISIBLE, and loading=true always gives
            // GONE.
            emptyView.setVisibility(!loading && (adapter == null || adapter.isEmpty()) ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    @Nullable
    public Integer findSelectedId(@NonNull CallLogEntry entry) {
        // Rows whose id lists are equal share a key, so they count as one selection. The boxed key
        // comes back only when it is selected.
        int key = entry.historyIds.hashCode();
        return selectedEntryIds.containsKey(key) ? key : null;
    }

    public void deselectEntriesForUris(@NonNull Set<URI> uris) {
        // Removal goes through the values iterator, which removes the map entry; removing inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<CallLogEntry> it = selectedEntryIds.values().iterator();
        while (it.hasNext()) {
            if (uris.contains(it.next().uri)) {
                it.remove();
            }
        }
        adapter.safeNotifyDataSetChanged();
        // When the last selected row is dropped, this ends the action mode.
        refreshActionModeMenu();
    }

    /** Starts, updates or ends the action mode to match the selection. */
    public void refreshActionModeMenu() {
        // With nothing selected, the mode is finished, and onDestroyActionMode then clears the
        // field.
        if (selectedEntryIds.isEmpty()) {
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        // The mode can only start when the host is an AppCompatActivity; otherwise actionMode
        // stays null and taps keep offering calls.
        if (actionMode == null && getActivity() instanceof AppCompatActivity) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new SelectionMode());
        }
        if (actionMode != null) {
            // The title is the selection size; for example, three rows give "3".
            actionMode.setTitle(String.valueOf(selectedEntryIds.size()));
            actionMode.invalidate();
        }
    }

    public void updateClearLogMenuItem() {
        // Clear call log is disabled while the list has no rows.
        toolbar.setMenuItemEnabled(R.id.menu_calls_log_clear, !adapter.isEmpty());
        updateEmptyState(isLoadingEntries);
        refreshActionModeMenu();
    }

    public void deleteSelectedCallEntries() {
        List<HistoryID> ids = new ArrayList<>();
        boolean current = false;
        for (Map.Entry<Integer, CallLogEntry> selected : selectedEntryIds.entrySet()) {
            ids.addAll(selected.getValue().historyIds);
            // The Integer key is compared with an int, so it is unboxed and compared by value. The
            // flag is set when any deleted row is the one whose details are shown.
            current |= selected.getKey() == currentUriId;
        }
        // Clearing first makes refreshActionModeMenu end the mode, and onDestroyActionMode then
        // finds the map empty and skips its redraw.
        selectedEntryIds.clear();
        refreshActionModeMenu();
        UiLog.debug(logTag, "deleteSelectedCallEntries", "ids=" + ids.size());
        // CallsLogRunnable reloads the log, and leaves the shown details when they were deleted.
        COMLibApp.comLibCoreInstance().apis().history().deleteEntriesIds(
                new CallbackDispatcher3(this, current ? currentUriId : -1), ids);
    }

    /** Deletes every call of the history; ObjectCallbackHandler reloads the log. */
    public void deleteAllEntries() {
        COMLibApp.comLibCoreInstance().apis().history().deleteAllCalls(new ObjectCallbackHandler(this), false,
                HistoryDefinitions.CallsFilter.NONE.ordinal());
    }

    /** The toolbar's Clear call log asks first; dispatchDialogAction clears on its Delete. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves other menu items to other handlers.
        if (item.getItemId() != R.id.menu_calls_log_clear) {
            return false;
        }
        // This dialog id must match the one checked at the start of dispatchDialogAction.
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_DELETE_ALL")
                .setTitle(R.string.calls_log_clear_title).setMessage(R.string.calls_log_clear_message);
        DialogAction.Companion.Builder deleteButton = DialogAction.destructive();
        deleteButton.setTitleRes(R.string.delete);
        builder.addAction(deleteButton);
        // Cancel is not handled here: its action id fails the Delete check, so it falls through to
        // super.dispatchDialogAction.
        DialogAction.Companion.Builder cancelButton = DialogAction.negative();
        cancelButton.setTitleRes(R.string.cancel);
        builder.addAction(cancelButton);
        WmcDialogHelper.showDialog(this, builder.build());
        return true;
    }

    /** Leaves the details of a row that is gone. */
    public void navigateToCallsTab() {
        // Has an effect only when the host is a TabNavActivity.
        if (getActivity() instanceof TabNavActivity) {
            ((TabNavActivity) getActivity()).showEmptySecondaryFragment();
        }
    }

    /**
     * Offers the row's call choices (CallActionRunnable2: the voice call of the peer's call action,
     * the video call and the chat that the peer takes); fetch also asks the peer's capabilities
     * anew, and the choices are offered again once they come (CapabilityCallback).
     */
    public void handleCallAction(@Nullable URI uri, boolean fetch) {
        // Rows without a peer cannot be called, so the request is logged and dropped.
        if (uri == null) {
            UiLog.warn(logTag, "handleCallAction", "no peer");
            return;
        }
        int actions = CallUtils.getCallFlags(getContext(), uri);
        if (Bits.intersects(actions, 1024L)) {
            // An emergency number is called back at once, voice only on the phone line, as the call
            // details and the call screen do (CallsManagerImpl places it as an emergency call).
            Set<Peer> peers = new HashSet<>();
            peers.add(PeerUtils.fromUri(uri));
            // The fetch argument plays no part on this path, and no choices dialog is shown.
            startCallWithParams(new StartCallParams.Builder().peers(peers).tech(2)
                    .callType(CallDefinitions.CallType.CALLTYPE_VOICE_ONLY).showWarningDialogs(true).startPoint("call-log").build());
            return;
        }
        // Without any of the mask's bits, the runnable gets an empty option and the voice call
        // action lookup is skipped.
        VoiceCallActionOption voiceCall = Bits.intersects(actions, 650L)
                ? VoiceCallActionManager.INSTANCE.getVoiceCallActionForUri(uri) : new VoiceCallActionOption(0, null, false);
        runOnUiThread(new CallActionRunnable2(this, uri, fetch, actions, voiceCall));
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        // Only the Delete button of the clear-log dialog reaches deleteAllEntries.
        if ("sg.caltevia.tpg4gvoice.CALLS_DELETE_ALL".equals(dialogId) && "com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE".equals(actionId)) {
            deleteAllEntries();
            return true;
        }
        // Other dialogs, and call dialogs without a peer URI, are left to the base class.
        if (!"sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CALL_LOG".equals(dialogId) || !data.containsKey("sg.caltevia.tpg4gvoice.URI")) {
            return super.dispatchDialogAction(dialogId, actionId, data);
        }
        URI uri = (URI) data.getSerializable("sg.caltevia.tpg4gvoice.URI");
        Set<Peer> peers = new HashSet<>();
        peers.add(PeerUtils.fromUri(uri));
        // Shared by every case below, each of which adds its own technology and call type.
        StartCallParams.Builder call = new StartCallParams.Builder().peers(peers).showWarningDialogs(true).startPoint("call-log");
        switch (actionId) {
            case "sg.caltevia.tpg4gvoice.DEFAULT_VOICE_CALL": {
                // Voice call types 1 and 3 go out on the phone line, 2 and 4 over IP; 3 and 4 are enriched.
                int type = (Integer) data.getSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL");
                // The line identity is optional; when it is missing, line stays null.
                String line = data.containsKey("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY")
                        ? (String) data.getSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY") : null;
                boolean ip = type == 2 || type == 4;
                // For example, type 4 with line x gives tech 1, enriched, lineIdentity x and
                // phoneAccountId "". Type 1 with line x gives tech 2, not enriched, lineIdentity
                // null and phoneAccountId x. Type 3 with no line gives phoneAccountId "".
                startCallWithParams(call.tech(ip ? 1 : 2).callType(CallDefinitions.CallType.CALLTYPE_VOICE_ONLY)
                        .useEnrichCall(type > 2).lineIdentity(ip ? line : null).phoneAccountId(ip || line == null ? "" : line).build());
                return true;
            }
            case "sg.caltevia.tpg4gvoice.IP_VIDEO_CALL":
                // A video call always goes over IP (tech 1).
                startCallWithParams(call.tech(1).callType(CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY).build());
                return true;
            case "sg.caltevia.tpg4gvoice.CHAT":
                startActivity(SharedHelperHolder.getHelper().createChatIntent(requireContext(), uri));
                return true;
            default:
                // Unknown actions of the call dialog go to the base class.
                return super.dispatchDialogAction(dialogId, actionId, data);
        }
    }

    public void startConferenceCall(@NonNull List<?> calls, @NonNull CallDefinitions.CallType callType, @Nullable String number) {
        Set<Peer> peers = new HashSet<>();
        for (Object call : calls) {
            // Each element must be a URI; the set drops peers that are equal.
            peers.add(PeerUtils.fromUri((URI) call));
        }
        // Conference calls go out on the phone line (tech 2); number may be null.
        startCallWithParams(new StartCallParams.Builder().peers(peers).tech(2).callType(callType)
                .showWarningDialogs(true).startPoint("call-log").lineIdentity(number).build());
    }

    public void startCallWithParams(@NonNull StartCallParams params) {
        UiLog.debug(logTag, "startCall", "params=" + params);
        // The start result is only logged, and nothing else uses it.
        UiLog.debug(logTag, "startCall", "callStartResult=" + UiHelper.startCallAndHandle(this, params));
    }

    public void postResult(@NonNull Runnable action) {
        // Lets callbacks from other threads post their work onto the UI thread.
        runOnUiThread(action);
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // -1 means the view has no adapter position; the count check guards against a view that
        // outlived its row.
        if (position == -1 || position >= adapter.getItemCount()) {
            return;
        }
        CallLogEntry entry = adapter.getEntry(position);
        // In selection mode a tap toggles the row; otherwise it offers the call choices and asks
        // for fresh capabilities.
        if (isActionModeActive()) {
            toggleSelection(entry, position);
        } else {
            handleCallAction(entry.uri, true);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        if (position == -1 || position >= adapter.getItemCount()) {
            return false;
        }
        toggleSelection(adapter.getEntry(position), position);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void toggleSelection(@NonNull CallLogEntry entry, int position) {
        // Rows without history ids have nothing to delete and no key, so they cannot be selected.
        if (entry.historyIds == null || entry.historyIds.isEmpty()) {
            return;
        }
        int key = entry.historyIds.hashCode();
        // remove returns the previous value; null means the row was not selected, so it is added.
        // A second long press on the same row removes it again.
        if (selectedEntryIds.remove(key) == null) {
            selectedEntryIds.put(key, entry);
        }
        adapter.safeNotifyItemChanged(position);
        // The first selection starts the action mode, and the last deselection ends it.
        refreshActionModeMenu();
    }

    private final class SelectionMode implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The string resource id doubles as the menu item id, and onActionItemClicked matches
            // it.
            menu.add(Menu.NONE, R.string.delete, Menu.NONE, R.string.delete);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu is unchanged on each invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.string.delete) {
                deleteSelectedCallEntries();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Also runs when the user closes the mode with back or the close button. The selection
            // is then dropped, and the rows are redrawn without their selected state.
            actionMode = null;
            if (!selectedEntryIds.isEmpty()) {
                selectedEntryIds.clear();
                adapter.safeNotifyDataSetChanged();
            }
        }
    }
}

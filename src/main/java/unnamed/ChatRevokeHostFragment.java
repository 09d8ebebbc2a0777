/*
 * Hosts a screen for revoking chat entries. It restores or creates a child list fragment for the
 * chat URI, then passes the chosen entries to a background task. Broadcast lists are grouped into
 * maps from entry id to recipient URIs, and other lists into id lists; in both cases the entries
 * are split by type into SMS, MMS and story groups. The revoke menu item revokes every listed
 * entry and returns bit flags to the calling activity, while the action mode path revokes only the
 * selected entries. The chat URI is saved across recreation and marked as the current chat between
 * onResume and onPause.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class ChatRevokeHostFragment extends BaseFragment implements
        Toolbar.OnMenuItemClickListener,
        ActionModeListener, EntriesFragmentListener {

    /**
     * Start value for the result flags, meaning that no entry type was queued.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onActivityCreated; onActionItemClicked, onDestroyActionMode and onMenuItemClick use
     * it without a null check, so they rely on that having run.
     */
    public RevokeEntriesFragment chatFragment;
    public URI chatUri;

    @Nullable
    public final CustomToolbar getToolbar() {
        // Returns null before the view exists or after it is destroyed, so every caller checks for
        // null.
        return getView() == null ? null : (CustomToolbar) getView().findViewById(R.id.chat_revoke_toolbar);
    }

    /**
     * Processes broadcast entries for revocation.
     */
    public final int revokeBroadcastEntries(final List<HistoryItem4> entries,
                                       final boolean isManualRevoke) {
        // Raw maps keyed by entry id; a second item with the same id replaces the URIs of the
        // first.
        HashMap broadcastSmsRevokeMap = new HashMap<>();
        HashMap broadcastMmsRevokeMap = new HashMap<>();
        HashMap broadcastStoriesRevokeMap = new HashMap<>();
        int result = DEFAULT_VALUE;
        //selected broadcast entries by type
        for (HistoryItem4 item : entries) {
            // Only multi-file items carry a list of recipient URIs, so all other items are
            // skipped.
            if (!(item instanceof MultiFileHistoryItem)) {
                continue;
            }

            MultiFileHistoryItem multipleEntry = (MultiFileHistoryItem) item;
            final HistoryID entryId = multipleEntry.historyId;
            // Types other than 1, 2 and 16384 are dropped and not revoked.
            switch (entryId.getEntryType()) {
                case 1:
                    broadcastSmsRevokeMap.put(entryId.getEntryId(), multipleEntry.uris);
                    break;
                case 2:
                    broadcastMmsRevokeMap.put(entryId.getEntryId(), multipleEntry.uris);
                    break;
                case 16384:
                    broadcastStoriesRevokeMap.put(entryId.getEntryId(), multipleEntry.uris);
                    break;
                default:
                    break;
            }
        }
        // Bit 1 is set when any SMS entry was queued, and bit 2 when any MMS or story entry was.
        // For example, one SMS entry plus one story entry gives 1 | 2 = 3. An empty list gives 0
        // but still schedules the task.
        if (!broadcastSmsRevokeMap.isEmpty()) {
            result |= 1;
        }
        if (!broadcastMmsRevokeMap.isEmpty() || !broadcastStoriesRevokeMap.isEmpty()) {
            result |= 2;
        }
        // The task runs on ThreadManager after this method returns, so the flags describe what was
        // queued, not whether the revoke succeeded.
        final WmcTask.Builder builder = new WmcTask.Builder(logTag.concat(
                ".processBroadcastRevoke"));
        builder.setRunnable(new ActionRunnable9(this, broadcastSmsRevokeMap,
                broadcastMmsRevokeMap, broadcastStoriesRevokeMap, isManualRevoke));
        ThreadManager.execute(builder.build());
        return result;
    }

    /**
     * Processes single entries for revocation.
     */
    public final int revokeSingleEntries(final List<HistoryItem4> entries, final boolean isManualRevoke) {
        // Groups entries and sets flags the same way as revokeBroadcastEntries, but accepts every
        // item and keeps only its history id; a duplicated id is queued twice.
        List<HistoryID> smsRevoke = new ArrayList<>();
        List<HistoryID> mmsRevoke = new ArrayList<>();
        List<HistoryID> storyIds = new ArrayList<>();
        int result = DEFAULT_VALUE;
        for (HistoryItem4 item : entries) {
            final HistoryID entryId = item.historyId;
            switch (entryId.getEntryType()) {
                case 1:
                    smsRevoke.add(entryId);
                    break;
                case 2:
                    mmsRevoke.add(entryId);
                    break;
                case 16384:
                    storyIds.add(entryId);
                    break;
                default:
                    break;
            }
        }
        if (!smsRevoke.isEmpty()) {
            result |= 1;
        }
        if (!mmsRevoke.isEmpty() || !storyIds.isEmpty()) {
            result |= 2;
        }
        final WmcTask.Builder builder = new WmcTask.Builder(logTag.concat(
                ".processSingleRevoke"));
        builder.setRunnable(new ActionRunnable9(this, isManualRevoke, smsRevoke, mmsRevoke,
                storyIds));
        ThreadManager.execute(builder.build());
        return result;
    }

    /**
     * Has an effect only after the toolbar menu is inflated; before that the item is not found and
     * nothing changes.
     */
    public final void enableRevokeMenuItem() {
        final CustomToolbar toolbar = getToolbar();
        if (toolbar == null) return;
        final MenuItem menuItem = toolbar.findMenuItem(R.id.
                revoke_message);
        if (menuItem == null) {
            return;
        }
        menuItem.setEnabled(true);
    }

    @Override
    public boolean onActionItemClicked(@NonNull final ActionMode mode,
                                       @NonNull MenuItem item) {
        // Revokes only the entries selected in the child fragment, marked as not manual, then
        // closes the action mode; the click is always reported as not handled.
        if (item.getItemId() == R.id.action_mode_revoke_delete_option) {
            final RevokeEntriesFragment fragment = chatFragment;
            final List<HistoryItem4> entries = fragment.selectedEntries;
            if (fragment instanceof BroadcastRevokeFragment) {
                revokeBroadcastEntries(entries, false);
            } else {
                revokeSingleEntries(entries, false);
            }
            CustomToolbar toolbar = getToolbar();
            // Without a toolbar the action mode is left open.
            if (toolbar == null) return false;
            toolbar.finishActionMode();
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state takes precedence over the arguments. With no saved state, the arguments
        // must be present, since getArguments() is used without a null check.
        if (savedInstanceState != null) {
            chatUri =
                    (URI) savedInstanceState.getSerializable("BUNDLE_EXTRA_CHAT_URI");
        } else {
            chatUri = (URI)
                    (getArguments().getSerializable("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI"));
        }
        final CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(2131886601);

            toolbar.setOnMenuItemClickListener(this);
            // The menu is inflated before enableRevokeMenuItem runs below, because that method
            // needs the item to exist.
            toolbar.inflateMenu(2131623949);

            final ClickDispatcher3 navigationListener = new ClickDispatcher3(this);
            toolbar.setBackActionIcon(0);
            toolbar.setNavigationOnClickListener(navigationListener);
        }
        final FragmentManager fragmentManager = getChildFragmentManager();
        final Fragment edasFragment = fragmentManager.findFragmentById(R.id.entries_fragment);
        // After recreation the fragment manager restores the child fragment, so it is reused and
        // only its listener is set again.
        if (edasFragment instanceof RevokeEntriesFragment) {
            chatFragment = (RevokeEntriesFragment) edasFragment;
            chatFragment.listener = this;
            enableRevokeMenuItem();
            return;
        }
        final RevokeEntriesFragment fragment;
        // Group chat URIs get the broadcast list and any other URI gets the single-entry list;
        // this choice later decides which revoke method runs.
        if (GroupChatUtils.isGroupChatURI(chatUri)) {
            fragment = new BroadcastRevokeFragment();
            fragment.chatUri = chatUri;
        } else {
            fragment = new ChatRevokeFragment();
            fragment.chatUri = chatUri;
        }
        chatFragment = fragment;
        fragment.listener = this;
        enableRevokeMenuItem();
        // commitNow attaches the child immediately, so chatFragment is live when this method
        // returns.
        fragmentManager.beginTransaction().replace(R.id.entries_fragment, chatFragment).commitNow();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131558817, container, false);
    }

    @Override
    public void onDestroyActionMode(@NonNull final ActionMode mode) {
        final RevokeEntriesFragment fragment = chatFragment;
        // The selection is cleared before the deferred runnable is posted, so the runnable sees an
        // empty selection.
        fragment.selectedEntries.clear();
        fragment.runOnUiThread(new DeferredActionRunnable2(fragment));
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The click can arrive after the fragment's view is gone; it is then dropped and reported
        // as not handled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }
        int result = DEFAULT_VALUE;
        int id = menuItem.getItemId();
        if (id == R.id.revoke_message) {
            // When the SMS policy is not enabled, nothing is revoked; isVisible is called and the
            // click is consumed.
            if (!SMSPolicyHelper.getInstance().isEnabled(getActivity())) {
                SMSPolicyHelper.getInstance().isVisible(getActivity());
                return true;
            }
            // Revokes every history entry in the list, not just the selected ones, and marks the
            // revoke as manual.
            if (chatFragment instanceof BroadcastRevokeFragment) {
                result = revokeBroadcastEntries(chatFragment.getHistoryEntries(),
                        true);
            } else {
                result = revokeSingleEntries(chatFragment.getHistoryEntries(),
                        true);
            }
            // The flags go back to the caller under the revoke-info extra with result code -1,
            // which is Activity.RESULT_OK, and the activity then finishes.
            if (CompatUtils.isActivityAlive(getActivity())) {
                final Intent data = new Intent();
                data.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_INFO_SUCCESS", result);
                getActivity().setResult(-1, data);
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ChatManagerImpl) ChatManager.getInstance()).setCurrentChat(null);
    }

    /**
     * Marks this chat as the current one while the fragment is resumed; onPause clears it with
     * null.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ChatManagerImpl) ChatManager.getInstance()).setCurrentChat(chatUri);
    }

    @Override
    public void onSaveInstanceState(final Bundle outData) {
        // Stored under the same key that onActivityCreated reads back.
        outData.putSerializable("BUNDLE_EXTRA_CHAT_URI", chatUri);
        super.onSaveInstanceState(outData);
    }
}

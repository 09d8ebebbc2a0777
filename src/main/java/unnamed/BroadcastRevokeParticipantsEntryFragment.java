/*
 * Shows the participants of one broadcast history entry and keeps their revocation state current
 * on screen. onActivityCreated restores the chat URI, history id and participant list, then fills
 * the list adapter. onResume subscribes to the revocation event that matches the entry type and
 * registers with the contact manager, and onPause undoes both. The revocation, cache and presence
 * callbacks each hand their work to the UI thread as a runnable. onSaveInstanceState stores the
 * adapter's current list, so a recreated fragment shows the same participants.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.BroadcastAPI;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

/**
 * Broadcast Message Revoke Status screen UI implementation
 */
public class BroadcastRevokeParticipantsEntryFragment extends BaseFragment implements CallTypeChangeListener, PresenceUpdateCallback, BroadcastAPI.EventEntryRevocationStateChangedCallback {

    public ListRecyclerView participantList;
    public UriListAdapter adapter;
    public URI chatUri;
    public HistoryID historyId;
    public List<URI> participants;
    /**
     * Set in onResume only for entry types 1, 2 and 16384. For any other type it keeps its
     * previous value, which is null on the first resume, and onPause still passes that value to
     * unsubscribeBroadcast.
     */
    public EventSubscription revocationSubscription;

    /**
     * Creates the fragment and sets its log tag.
     */
    public BroadcastRevokeParticipantsEntryFragment() {
        logTag = "BroadcastRevokeParticipantsEntryFragment";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state takes priority over the arguments, so after recreation the list shows what
        // onSaveInstanceState stored rather than the original arguments.
        if (savedInstanceState != null) {
            chatUri = (URI) savedInstanceState.getSerializable("BUNDLE_EXTRA_CHAT_URI");
            historyId = savedInstanceState.getParcelable("BUNDLE_EXTRA_HISTORY_ID");
            this.participants = (ArrayList<URI>) savedInstanceState.getSerializable("BUNDLE_EXTRA_PARTICIPANTS");
        } else {
            // On first creation the same three keys are read from the fragment arguments, which
            // are dereferenced without a null check.
            Bundle args = getArguments();
            chatUri = (URI) args.getSerializable("BUNDLE_EXTRA_CHAT_URI");
            historyId = args.getParcelable("BUNDLE_EXTRA_HISTORY_ID");
            this.participants = (ArrayList<URI>) args.getSerializable("BUNDLE_EXTRA_PARTICIPANTS");
        }

        // The fragment lifecycle calls onCreateView before onActivityCreated, so getView() returns
        // the inflated layout and the list can be looked up.
        participantList = getView().findViewById(R.id.list);
        adapter = new UriListAdapter(getContext());
        // Clearing before addAll leaves the adapter holding exactly the participant list and
        // nothing from an earlier fill.
        adapter.uris.clear();
        adapter.uris.addAll(this.participants);
        participantList.setAdapter(adapter);

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        UiLog.info(logTag, "onCreateView", "Entered onCreateView...");
        return inflater.inflate(R.layout.revoke_with_participants_list_fragment, container, false);
    }

    @Override
    public void onEntryRevocationStateChanged(final URI broadcastUri, final int id, final URI participantUri, final boolean revoke) {
        UiLog.trace(logTag, "onEntryRevocationStateChanged", "broadcastUri = " + broadcastUri + " id: " + id + " participantURI: " + participantUri + " revoke:" + revoke);
        // Three filters apply. The adapter must exist, which means onActivityCreated has run. The
        // event's broadcast URI must match chatUri, and its id must equal the entry id in
        // historyId. Events for other chats or entries are dropped.
        if (adapter != null && URIUtils.compare(broadcastUri, chatUri) && historyId.getEntryId() == id) {
            runOnUiThread(new DispatchRunnable12(this, participantUri, revoke));
        }
    }

    @Override
    public void onPause() {
        SubscriptionCleaner.unsubscribeBroadcast(revocationSubscription);
        ContactManager.getInstance().unregisterObserver(this);
        CallSettings.refresh();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entry types: 1 message, 2 file, 16384 location
        switch (historyId.getEntryType()) {
            case 1:
                // The subscribe call chosen here decides which kind of revocation event reaches
                // onEntryRevocationStateChanged. The returned subscription is kept for onPause.
                revocationSubscription = COMLibApp.comLibInstance().apis().broadcast().subscribeEventMessageRevocationStateChanged(this);
                break;
            case 2:
                revocationSubscription = COMLibApp.comLibInstance().apis().broadcast().subscribeEventFileRevocationStateChanged(this);
                break;
            case 16384:
                revocationSubscription = COMLibApp.comLibInstance().apis().broadcast().subscribeEventLocationRevocationStateChanged(this);
                break;
            // Any other entry type subscribes to nothing, so no revocation updates arrive for it.
            default:
                break;
        }
        // This registration is paired with unregisterObserver in onPause, so the fragment is only
        // registered while it is resumed.
        ContactManager.getInstance().registerObserver(this);
        CallSettings.refresh();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("BUNDLE_EXTRA_CHAT_URI", chatUri);
        outState.putParcelable("BUNDLE_EXTRA_HISTORY_ID", historyId);
        // Saves the adapter's current URIs once the adapter exists, and otherwise the participant
        // list. Both are wrapped in a new ArrayList so that restoring them matches the ArrayList
        // cast in onActivityCreated.
        outState.putSerializable("BUNDLE_EXTRA_PARTICIPANTS", adapter != null ? new ArrayList<>(adapter.uris) : new ArrayList<>(this.participants));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCacheLoaded() {
        UiLog.debug(logTag, "onCacheLoaded", "");
        // Cache and presence updates are both handled on the UI thread by dedicated runnables that
        // hold this fragment.
        runOnUiThread(new SwitchRunnable(this));
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> map) {
        UiLog.debug(logTag, "onPresenceDataUpdated", "");
        runOnUiThread(new UiActionTask(this, map));
    }
}

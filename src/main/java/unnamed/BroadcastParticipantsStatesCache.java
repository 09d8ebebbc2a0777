/*
 * Caches participant states for broadcast entries, keyed by HistoryID, and reports loaded
 * file-state maps to one ChatUpdateListener. Each getter returns the cached map when it has one.
 * On a miss it marks the id pending, opens a filtered BroadcastAPI subscription for the entry,
 * starts a load and returns null, so callers get null until a later call finds the map. Loaded
 * file maps come back through onFileTransferParticipantsStatesLoaded. Event callbacks pass their
 * work to background tasks through ThreadManager.execute2, and single-participant changes are
 * applied by onFileTransferParticipantsStateChanged. The synchronized methods guard the maps and
 * sets, and release resets them all.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BroadcastParticipantsStatesCache implements
        BroadcastAPI.EventFileParticipantStateUpdatedCallback,
        BroadcastAPI.EventMessageParticipantStateUpdatedCallback,
        BroadcastAPI.EventLocationParticipantStateUpdatedCallback {

    /**
     * Per-message participant states; only the message getter reads this map.
     */
    public final Map<HistoryID, Map<URI, GroupChatMessage.ParticipantState>> messageParticipantStates = new HashMap<>();
    /**
     * Both the file and the location getters look up this map, so they share an entry for equal
     * HistoryIDs. onFileTransferParticipantsStatesLoaded stores whole maps here, and
     * onFileTransferParticipantsStateChanged edits them in place.
     */
    public final Map<HistoryID, Map<URI, FileTransferInfo.ParticipantState>> fileParticipantStates = new HashMap<>();
    /**
     * Ids whose load has started. One set serves messages, files and locations, so a pending
     * request of one kind makes the other getters return null for the same id.
     * onFileTransferParticipantsStatesLoaded removes the id.
     */
    public final Set<HistoryID> pendingRequests = new HashSet<>();
    /**
     * Every subscription a getter opens is kept here so release can unsubscribe all of them.
     */
    public final List<EventSubscription> subscriptions = new ArrayList<>();

    /**
     * May be null, in which case loaded maps are only cached. When it is set, it is called while
     * the cache's monitor is held.
     */
    public ChatUpdateListener listener;

    /**
     * A second miss for the same id while a load is in flight returns null at the pending check,
     * so each id gets one subscription and one load until release.
     */
    @Nullable
    public synchronized Map<URI, GroupChatMessage.ParticipantState> getMessageParticipantsStates(@NonNull HistoryID historyId) {
        Map<URI, GroupChatMessage.ParticipantState> participantsStates = messageParticipantStates.get(historyId);
        if (participantsStates != null) {
            return participantsStates;
        }

        if (pendingRequests.contains(historyId)) {
            UiLog.debug("BroadcastParticipantsStatesCache", "getMessageParticipantsStates", "Request already ongoing! " + ToStringUtils.describeHistoryId(historyId));
            return null;
        }

        UiLog.debug("BroadcastParticipantsStatesCache", "getMessageParticipantsStates", "Requesting participants states! " + ToStringUtils.describeHistoryId(historyId));
        // The id is marked pending before subscribing and loading, so every later call for it
        // stops at the check above.
        pendingRequests.add(historyId);

        // subscribe to get participants state
        EventSubscription subscription = COMLibApp.comLibInstance().apis().broadcast()
                .subscribeFilteredEventMessageParticipantStateUpdated(this, historyId.getEntryId());
        subscriptions.add(subscription);

        // load broadcast message
        COMLibApp.comLibInstance().apis().broadcast().loadMessage(new BroadcastCallbackAdapter(this, historyId, 0), historyId.getEntryId());

        // Null only means the states are not known yet, and the caller must read again later.
        return null;
    }

    /**
     * Unsubscribes everything and forgets message, file and location states and pending ids. A
     * later getter call then starts a fresh load.
     */
    public synchronized void release() {
        for (EventSubscription subscription : subscriptions) {
            COMLibApp.comLibInstance().apis().broadcast().unsubscribe(subscription);
        }
        subscriptions.clear();
        messageParticipantStates.clear();
        fileParticipantStates.clear();
        pendingRequests.clear();
    }

    /**
     * Forgets every cached state, the message and the file/location ones, and the subscriptions (as
     * release does), so the broadcast's rows load their participants' states afresh on their next read
     * (DeferredActionRunnable2 kind 26).
     */
    public synchronized void refresh() {
        release();
        fileParticipantStates.clear();
    }

    /**
     * Not synchronized, because it reads no cache state; it only wraps the event in a
     * BackgroundTask run through ThreadManager.execute2.
     */
    @Override
    public void onEventMessageParticipantStateUpdated(int messageId, @NonNull URI participant, @NonNull GroupChatMessage.ParticipantState participantState) {

        UiLog.debug("BroadcastParticipantsStatesCache", "onEventMessageParticipantStateUpdated", "messageId=" + messageId + ", participantsState=" + participantState);

        WmcTask.Builder builder = new WmcTask.Builder("BroadcastParticipantsStatesCache" + ".onEventMessageParticipantStateUpdated");
        builder.setRunnable(new BackgroundTask(this, messageId, participant, participantState));
        ThreadManager.execute2(builder.build());
    }

    /**
     * Same hand-off as the message callback, but through UpdateParticipantStateRunnable with a
     * trailing 0; the location callback below differs only by passing 1.
     */
    @Override
    public void onEventFileParticipantStateUpdated(int messageId,
                                                   @NonNull URI participant,
                                                   @NonNull FileTransferInfo.ParticipantState participantState) {

        UiLog.debug("BroadcastParticipantsStatesCache", "onEventFileParticipantStateUpdated", "messageId=" + messageId + ", participantState=" + participantState);
        WmcTask.Builder builder = new WmcTask.Builder("BroadcastParticipantsStatesCache" + ".onEventFileParticipantStateUpdated");
        builder.setRunnable(new UpdateParticipantStateRunnable(this, messageId, participant, participantState, 0));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void onEventLocationParticipantStateUpdated(int messageId, @NonNull URI participant, @NonNull FileTransferInfo.ParticipantState participantState) {
        UiLog.debug("BroadcastParticipantsStatesCache", "onEventLocationParticipantStateUpdated", "messageId=" + messageId + ", participantState=" + participantState);
        WmcTask.Builder builder = new WmcTask.Builder("BroadcastParticipantsStatesCache" + ".onEventLocationParticipantStateUpdated");
        builder.setRunnable(new UpdateParticipantStateRunnable(this, messageId, participant, participantState, 1));
        ThreadManager.execute2(new WmcTask(builder));
    }

    /**
     * Same miss handling as the message getter, but it uses the file subscription and loadFile,
     * with adapter code 2.
     */
    @Nullable
    public synchronized Map<URI, FileTransferInfo.ParticipantState> getFileTransferParticipantsStates(@NonNull HistoryID historyId) {
        Map<URI, FileTransferInfo.ParticipantState> participantsStates = fileParticipantStates.get(historyId);
        if (participantsStates != null) {
            return participantsStates;
        }

        if (pendingRequests.contains(historyId)) {
            UiLog.debug("BroadcastParticipantsStatesCache", "getFileTransferParticipantsStates", "Request already ongoing! " + ToStringUtils.describeHistoryId(historyId));
            return null;
        }

        UiLog.debug("BroadcastParticipantsStatesCache", "getFileTransferParticipantsStates", "Requesting participants states! " + ToStringUtils.describeHistoryId(historyId));
        pendingRequests.add(historyId);

        // subscribe to get participants state
        EventSubscription subscription = COMLibApp.comLibInstance().apis().broadcast()
                .subscribeFilteredEventFileParticipantStateUpdated(this, historyId.getEntryId());
        subscriptions.add(subscription);

        // load broadcast file
        COMLibApp.comLibInstance().apis().broadcast().loadFile(new BroadcastCallbackAdapter(this, historyId, 2), historyId.getEntryId());

        return null;
    }

    /**
     * Reads fileParticipantStates, not a separate map, so a file entry already cached for this id
     * is returned here too.
     */
    @Nullable
    public synchronized Map<URI, FileTransferInfo.ParticipantState> getLocationParticipantsStates(@NonNull HistoryID historyId) {
        Map<URI, FileTransferInfo.ParticipantState> participantsStates = fileParticipantStates.get(historyId);
        if (participantsStates != null) {
            return participantsStates;
        }

        if (pendingRequests.contains(historyId)) {
            UiLog.debug("BroadcastParticipantsStatesCache", "getLocationParticipantsStates", "Request already ongoing! " + ToStringUtils.describeHistoryId(historyId));

            return null;
        }

        UiLog.debug("BroadcastParticipantsStatesCache", "getLocationParticipantsStates", "Requesting participants states! " + ToStringUtils.describeHistoryId(historyId));
        pendingRequests.add(historyId);

        // subscribe to get participants state
        EventSubscription subscription = COMLibApp.comLibInstance().apis().broadcast()
                .subscribeFilteredEventLocationParticipantStateUpdated(this, historyId.getEntryId());
        subscriptions.add(subscription);

        // load broadcast location
        COMLibApp.comLibInstance().apis().broadcast().loadLocation(new BroadcastCallbackAdapter(this, historyId, 1), historyId.getEntryId());

        return null;
    }

    /**
     * Ends a load for historyId. It clears the pending mark so a later miss can load again, then
     * replaces any cached map for the id.
     */
    public final synchronized void onFileTransferParticipantsStatesLoaded(@NonNull HistoryID historyId,
                                                                          @NonNull Map<URI, FileTransferInfo.ParticipantState> participantStates) {

        UiLog.debug("BroadcastParticipantsStatesCache", "onFileTransferParticipantsStatesLoaded", ToStringUtils.describeHistoryId(historyId));

        pendingRequests.remove(historyId);
        fileParticipantStates.put(historyId, participantStates);

        // The field is read once into a local, so the null check and the call use the same
        // listener even if the public field is reassigned.
        ChatUpdateListener listener = this.listener;
        if (listener != null) {
            listener.onParticipantsStatesChanged(historyId, participantStates);
        }
    }

    public final synchronized void onFileTransferParticipantsStateChanged(int messageId,
                                                                          int entryType,
                                                                          @NonNull URI participant,
                                                                          @NonNull FileTransferInfo.ParticipantState participantState) {

        // The HistoryID constructor takes the entry type first and the message id second.
        HistoryID historyId = new HistoryID(entryType, messageId);

        Map<URI, FileTransferInfo.ParticipantState> participantsStateMap = this.fileParticipantStates.get(historyId);
        // An update for an id whose map was never loaded, or was dropped by release, is logged and
        // ignored.
        if (participantsStateMap == null) {
            UiLog.error("BroadcastParticipantsStatesCache", "onFileTransferParticipantsStateChanged", "Not found " + ToStringUtils.describeHistoryId(historyId));
            return;
        }

        // A participant that is not already in the loaded map is ignored, so this method never
        // adds participants.
        FileTransferInfo.ParticipantState oldState = participantsStateMap.get(participant);
        if (oldState == null) {
            UiLog.error("BroadcastParticipantsStatesCache", "onFileTransferParticipantsStateChanged", "Not found uri=" + participant.toString());
            return;
        }

        // The cached map is changed in place, and the getters return this same map object, so
        // callers already holding it see the new state. The whole map then goes to a
        // ParticipantsStateTask.
        participantsStateMap.put(participant, participantState);

        WmcTask.Builder builder = new WmcTask.Builder("BroadcastParticipantsStatesCache" + ".onFileTransferParticipantsStateChanged");
        builder.setRunnable(new ParticipantsStateTask(this, historyId, participantsStateMap, 0));
        ThreadManager.execute2(builder.build());
    }
}

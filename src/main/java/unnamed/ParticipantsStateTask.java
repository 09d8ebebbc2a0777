/*
 * A Runnable that delivers the participant states for one history id to the cache's listener, in
 * the way chosen by action. Actions 0 and 1 only pass the map to the listener if one is set. Any
 * other action first takes the cache lock, then logs, removes the id from pendingRequests, stores
 * the map under the id in messageParticipantStates and notifies. The listener is read only when
 * run executes, so the one set at that moment is the one notified.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;

import java.util.Map;

public final class ParticipantsStateTask implements Runnable {
    // 0: notify update, 1: notify loaded, otherwise: store the states and notify loaded
    public final int action;
    public final BroadcastParticipantsStatesCache cache;
    public final HistoryID historyId;
    /**
     * A raw Map, handed to the listener and stored exactly as given.
     */
    public final Map participantsStates;

    public ParticipantsStateTask(BroadcastParticipantsStatesCache cache, HistoryID historyId,
                          Map participantsStates, int action) {
        this.action = action;
        this.cache = cache;
        this.historyId = historyId;
        this.participantsStates = participantsStates;
    }

    @Override
    public final void run() {
        // Cases 0 and 1 have the same effect: they read listener without taking the cache lock and
        // change neither cache map.
        switch (action) {
            case 0: {
                BroadcastParticipantsStatesCache cache = this.cache;
                HistoryID historyId = this.historyId;
                Map participantsStates = this.participantsStates;
                ChatUpdateListener chatUpdateListener = cache.listener;
                if (chatUpdateListener != null) {
                    chatUpdateListener.onMessageParticipantsStatesChanged(historyId, participantsStates);
                }
                return;
            }
            case 1: {
                BroadcastParticipantsStatesCache cache = this.cache;
                HistoryID historyId = this.historyId;
                Map participantsStates = this.participantsStates;
                ChatUpdateListener chatUpdateListener = cache.listener;
                if (chatUpdateListener != null) {
                    chatUpdateListener.onMessageParticipantsStatesChanged(historyId, participantsStates);
                }
                return;
            }
            default: {
                BroadcastParticipantsStatesCache cache = this.cache;
                HistoryID historyId = this.historyId;
                Map participantsStates = this.participantsStates;
                // Holding the cache lock keeps the pending removal, the store and the notification
                // together for any other code that synchronizes on the cache.
                synchronized (cache) {
                    UiLog.debug("BroadcastParticipantsStatesCache", "onMessageParticipantsStatesLoaded", ToStringUtils.describeHistoryId(historyId));
                    // Removing the id marks the request as finished. Map.put then replaces any
                    // states already stored for the same id.
                    cache.pendingRequests.remove(historyId);
                    cache.messageParticipantStates.put(historyId, participantsStates);
                    ChatUpdateListener chatUpdateListener = cache.listener;
                    if (chatUpdateListener != null) {
                        // The listener receives the same map instance that was just stored.
                        chatUpdateListener.onMessageParticipantsStatesChanged(historyId, participantsStates);
                    }
                }
                return;
            }
        }
    }
}

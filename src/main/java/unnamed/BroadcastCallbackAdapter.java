/*
 * Turns broadcast message, location and file callbacks into background tasks that load each entry
 * into the shared participants-states cache for one history. Every callback builds a WmcTask named
 * after the cache plus an operation suffix, sets the runnable that does the work, and submits it
 * to ThreadManager, so the callback returns without touching the cache itself.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

import java.util.Map;

/**
 * Callbacks that load broadcast entries into the participants states cache.
 */
public final class BroadcastCallbackAdapter implements BroadcastAPI.MessageCallback, BroadcastAPI.LocationCallback, BroadcastAPI.FileCallback {

    public final BroadcastParticipantsStatesCache cache;

    public final HistoryID historyId;

    public BroadcastCallbackAdapter(BroadcastParticipantsStatesCache cache,
                                    HistoryID historyId,
                                    int callbackType) {
        this.cache = cache;
        this.historyId = historyId;
    }

    @Override
    public void onMessage(GroupChatMessage message) {
        // Only the message's participant-state map travels to the task, together with the history
        // id.
        Map<URI, GroupChatMessage.ParticipantState> participantsStates = message.getParticipantsStates();
        WmcTask.Builder builder = new WmcTask.Builder("BroadcastParticipantsStatesCache".concat(".loadMessage"));
        builder.setRunnable(new ParticipantsStateTask(cache, historyId, participantsStates, 2));
        ThreadManager.execute(builder.build());
    }

    @Override
    public void onLocation(Location location) {
        WmcTask.Builder builder = new WmcTask.Builder("BroadcastParticipantsStatesCache".concat(".loadLocation"));
        // Location and file entries share the DispatchRunnable9 runnable type; only the payload
        // and the task name differ.
        builder.setRunnable(new DispatchRunnable9(cache, location, historyId));
        ThreadManager.execute(builder.build());
    }

    @Override
    public void onFile(FileTransferInfo file) {
        WmcTask.Builder builder = new WmcTask.Builder("BroadcastParticipantsStatesCache".concat(".loadFileTransfer"));
        builder.setRunnable(new DispatchRunnable9(cache, file, historyId));
        ThreadManager.execute(builder.build());
    }
}

package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

import java.util.List;

/**
 * The post-call entries (type 131072) about to be deleted (EntryController
 * .deleteLoadedHistoryEntries), loaded to find their voice notes: a voice note that the media
 * player holds stops playing. The entries themselves are deleted by the controller, which hands
 * the result to callback.
 */
public final class LoadedEntriesDeleteCallback implements HistoryAPI.ChatLoadedCallback {
    public final EntryController controller;
    public final List<HistoryID> entriesIDs;
    public final HistoryAPI.DeleteHistoryCallback callback;

    public LoadedEntriesDeleteCallback(EntryController controller, List<HistoryID> entriesIDs,
            HistoryAPI.DeleteHistoryCallback callback) {
        this.controller = controller;
        this.entriesIDs = entriesIDs;
        this.callback = callback;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        UiLog.debug("EntryController", "deleteHistory.onChatLoaded", "entriesIDs size=" + entriesIDs.size());
        if (entries == null) {
            return;
        }
        MediaManager mediaManager = ByteRangeCopier.getInstance();
        for (HistoryEntry entry : entries) {
            if (!(entry instanceof HistoryEntryData) || !(((HistoryEntryData) entry).getData() instanceof EnrichedCallingPostCall)) {
                continue;
            }
            int voiceNoteFileId = ((EnrichedCallingPostCall) ((HistoryEntryData) entry).getData()).getVoiceNoteFileId();
            if (voiceNoteFileId != 0 && mediaManager.isAudioFileInMediaPlayer(voiceNoteFileId)) {
                ((MediaManagerImpl) mediaManager).stopAudio();
                return;
            }
        }
    }
}

package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

/**
 * The entries a media exchange screen loaded for one of its entry actions; action 0 copies the text of
 * the first loaded entry to the clipboard (ChatUtils.copyTextFromEntry).
 */
public final class EntriesLoadedCallback implements HistoryAPI.ChatLoadedCallback {
    public final ChatMediaExchangeFragment fragment;
    public final int action;

    public EntriesLoadedCallback(ChatMediaExchangeFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            UiLog.warn(fragment.logTag, "doCopyTextAction.loadEntriesIds", "History entries list is empty!");
            return;
        }
        HistoryEntry entry = entries.get(0);
        if (entry == null) {
            UiLog.warn(fragment.logTag, "doCopyTextAction.loadEntriesIds", "Null history entry found!");
            return;
        }
        if (action == 0) {
            ChatUtils.copyTextFromEntry(entry, fragment);
        }
    }
}

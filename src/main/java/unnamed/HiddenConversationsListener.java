/*
 * Watches added history entries and unhides their conversations when an entry's kind calls for it.
 * Each added entry whose URI is hidden is classified by its entry type. The matching URIs are
 * collected, and a single setHidden call with false unhides them all at the end. Removed and
 * modified entries are ignored.
 */
package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public class HiddenConversationsListener implements HistoryEntriesListener {

    @Override
    public void onEventEntriesChanged(
            List<HistoryEntry> added,
            List<HistoryEntry> removed,
            List<HistoryID> modified) {

        // Created lazily, so that no list is built and setHidden is not called when nothing needs
        // unhiding.
        List<URI> unhideUris = null;
        for (HistoryEntry he : added) {

            final URI entryUri = he.getURI();
            if (!HiddenConversationsManager.INSTANCE.isConversationHidden(entryUri)) {
                continue;
            }

            final boolean unhide;
            final int entryType = he.getHistoryId().getEntryType();
            switch (entryType) {
                case 1:
                case 2:
                case 4:
                case 256:
                case 2048:
                case 4096:
                case 16384:
                    unhide = true;
                    break;
                case 8:
                case 16:
                case 32:
                case 64:
                case 128:
                case 512:
                case 32768:
                case 65536:
                case 131072:
                case 262144:
                case 524288:
                case 1048576:
                    // These types unhide only when message-list popup notifications are enabled,
                    // and then only for 16, 32, 64, 65536, 131072, 262144 and 524288. Types 8,
                    // 128, 512, 32768 and 1048576 never unhide: type 8 gives false whatever the
                    // setting.
                    unhide = MessagingSettings.isMessageListPopupNotificationEnabled()
                            && (entryType == 16
                            || entryType == 32
                            || entryType == 64
                            || entryType == 65536
                            || entryType == 131072
                            || entryType == 262144
                            || entryType == 524288);
                    break;
                default:
                    // Any type not listed is reported as an assertion failure, and its entry stays
                    // hidden.
                    UiLog.logAssertException(new IllegalStateException(StringConcatUtils.concat("Unknown History type=", entryType)));
                    unhide = false;
                    break;
            }

            if (unhide) {
                if (unhideUris == null) {
                    unhideUris = new ArrayList<URI>();
                }
                unhideUris.add(entryUri);
            }
        }
        if (unhideUris != null) {
            UiLog.debug("HiddenConversationsController", "onEventEntriesChanged", "Unhiding uris=" + unhideUris);
            HiddenConversationsManager.INSTANCE.setHidden(unhideUris, false);
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }
}

package unnamed;

import com.dortatra.wcl.HistoryEntry;

/**
 * Logs a chat list inconsistency: the given message followed by the description of the entry.
 */
public final class ChatListLogger {

    private ChatListLogger() {
    }

    public static void logEntryError(HistoryEntry entry, StringBuilder message, String tag, String method) {
        UiLog.error(tag, method, message.append(ToStringUtils.describeHistoryEntry(entry)).toString());
    }
}

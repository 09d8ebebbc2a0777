package com.dortatra.wcl;

import java.util.Date;

/**
 * <p>This class defines an history chat list entry</p>
 *
 */
public class HistoryChatListEntryData<T> extends HistoryChatListEntry {
    /**
     * Public and not set by the constructor, so it stays null until assigned.
     */
    public T m_data;

    public HistoryChatListEntryData(URI uri, HistoryID historyId, boolean isGC, String historyPosition, Date historyTimestamp, int unreadCount, int revokedEntriesCount, String draftMsg, MediaType draftMediaType) {
        super(uri, historyId, isGC, historyPosition, historyTimestamp, unreadCount, revokedEntriesCount, draftMsg, draftMediaType);
    }

    /**
     * <p>This method is used to get data of the HistoryChatListEntry</p>
     *
     * @return the data
     */
    public T getData() {
        return m_data;
    }

    /**
     * <p>This method is used to transform an HistoryChatListEntry to HistoryEntry</p>
     *
     * @return the HistoryEntry
     */
    @Override
    public HistoryEntry toHistoryEntry() {
        // Only the HistoryEntry fields and m_data are carried over. Unread count, revoked count
        // and draft are dropped.
        return new HistoryEntryData<>(this, m_data);
    }
}

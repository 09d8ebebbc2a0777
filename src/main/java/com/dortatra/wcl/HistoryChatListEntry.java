/*
 * Adds a chat list row's unread count, revoked entry count, draft text and draft media type to the
 * fields HistoryEntry keeps; the constructor sets all four, and the class itself never changes
 * them afterwards.
 */
package com.dortatra.wcl;

import java.util.Date;

/**
 * <p>This class defines an history list entry</p>
 *
 */
public abstract class HistoryChatListEntry extends HistoryEntry {
    private String m_draftMsg;
    private MediaType m_draftMediaType;
    private int m_unreadCount;
    private int m_revokedEntriesCount;

    public HistoryChatListEntry(URI uri, HistoryID historyId, boolean isGC, String historyPosition, Date historyTimestamp, int unreadCount, int revokedEntriesCount, String draftMsg, MediaType draftMediaType) {
        super(uri, historyId, isGC, historyPosition, historyTimestamp);

        m_unreadCount = unreadCount;
        m_draftMsg = draftMsg;
        m_draftMediaType = draftMediaType;
        m_revokedEntriesCount = revokedEntriesCount;
    }

    public MediaType getDraftMediaType() {
        return m_draftMediaType;
    }

    public String getDraftMessage() {
        return m_draftMsg;
    }

    public int getRevokedEntriesCount() {
        return m_revokedEntriesCount;
    }

    public int getUnreadCount() {
        return m_unreadCount;
    }

    /**
     * Subclasses choose how a list row becomes a plain entry; HistoryChatListEntryData copies the
     * shared base fields and its own data into a HistoryEntryData.
     */
    public abstract HistoryEntry toHistoryEntry();

}

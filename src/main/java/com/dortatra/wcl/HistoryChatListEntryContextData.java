/*
 * Adds a second typed value, the context, to a chat list entry that already carries typed data;
 * the constructor only forwards to the parent and leaves m_context null.
 */
package com.dortatra.wcl;

import java.util.Date;

public class HistoryChatListEntryContextData<T,U> extends HistoryChatListEntryData<T> {
    private U m_context;

    public HistoryChatListEntryContextData(URI uri, HistoryID historyId, boolean isGC, String historyPosition, Date historyTimestamp, int unreadCount, int revokedEntriesCount, String draftMsg, MediaType draftMediaType) {
        super(uri, historyId, isGC, historyPosition, historyTimestamp, unreadCount, revokedEntriesCount, draftMsg, draftMediaType);
    }

    public U getContext() {
        return m_context;
    }

}

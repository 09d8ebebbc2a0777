package com.dortatra.wcl;

import java.util.List;

/**
 * Consecutive call entries with one peer, shown as one row of the call log: the ids of its calls
 * and, as its chat list entry, the latest call.
 */
public class HistoryEntryCallGroup {
    private final URI m_uri;
    private final List<HistoryID> m_groupEntries;
    private final HistoryChatListEntry m_lastEntry;

    public HistoryEntryCallGroup(URI uri, List<HistoryID> groupEntries, HistoryChatListEntry lastEntry) {
        m_uri = uri;
        m_groupEntries = groupEntries;
        m_lastEntry = lastEntry;
    }

    /**
     * @return the ids of the group's calls, the latest last
     */
    public List<HistoryID> getGroupEntries() {
        return m_groupEntries;
    }

    /**
     * @return the chat list entry of the latest call of the group, null for an empty group
     */
    public HistoryChatListEntry getLastEntry() {
        return m_lastEntry;
    }

    public URI getUri() {
        return m_uri;
    }
}

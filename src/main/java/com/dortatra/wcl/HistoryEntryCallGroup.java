package com.dortatra.wcl;

import java.util.List;

/**
 * Consecutive call entries with one peer, shown as one row of the call log.
 */
public class HistoryEntryCallGroup {
    private final URI m_uri;
    private final List<HistoryEntry> m_groupEntries;

    public HistoryEntryCallGroup(URI uri, List<HistoryEntry> groupEntries) {
        m_uri = uri;
        m_groupEntries = groupEntries;
    }

    /**
     * @return the group's entries, the latest last
     */
    public List<HistoryEntry> getGroupEntries() {
        return m_groupEntries;
    }

    /**
     * @return the latest entry of the group, null for an empty group
     */
    public HistoryEntry getLastEntry() {
        return m_groupEntries.isEmpty() ? null : m_groupEntries.get(m_groupEntries.size() - 1);
    }

    public URI getUri() {
        return m_uri;
    }
}

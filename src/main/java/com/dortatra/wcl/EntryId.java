package com.dortatra.wcl;

/**
 * An entry of the history named for an operation: its entry type (a HistoryDefinitions entry
 * type bit) and id, as in HistoryID.
 */
public class EntryId {
    private final int m_entryType;
    private final int m_entryId;

    public EntryId(int entryType, int entryId) {
        m_entryType = entryType;
        m_entryId = entryId;
    }

    public EntryId(HistoryID historyId) {
        this(historyId.getEntryType(), historyId.getEntryId());
    }

    public int getEntryId() {
        return m_entryId;
    }

    public int getEntryType() {
        return m_entryType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EntryId)) {
            return false;
        }
        EntryId that = (EntryId) o;
        return m_entryType == that.m_entryType && m_entryId == that.m_entryId;
    }

    @Override
    public int hashCode() {
        return 31 * m_entryType + m_entryId;
    }

    @Override
    public String toString() {
        return "EntryId [entryType=" + m_entryType + ", entryId=" + m_entryId + "]";
    }
}

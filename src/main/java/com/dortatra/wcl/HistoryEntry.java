package com.dortatra.wcl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Equality and hash code depend only on m_historyId. Two entries with the same id are equal
 * whatever their other fields hold.
 */
public abstract class HistoryEntry {
    private URI m_uri;
    private HistoryID m_historyId;
    private int m_flags;
    private boolean m_isGC;
    private String m_historyPosition;
    private Date m_historyTimestamp;
    private Date m_deferredTimestamp;
    private List<HistoryEntry> m_enrichedEntries;
    private HashMap<HistoryDefinitions.RelationType, List<Integer>> m_relations;
    private List<String> m_labels;

    /**
     * <p>Flag indicating that the entry has no flags.</p>
     */
    public final static int FLAGS_NONE = 0;
    /**
     * <p>Flag indicating that the entry is a reply of another entry.</p>
     */
    public final static int FLAGS_REPLY_TO_A_MESSAGE = 1;

    /**
     * This constructor leaves flags at 0 (FLAGS_NONE). Deferred timestamp, enriched entries,
     * relations and labels stay null.
     */
    public HistoryEntry(URI uri, HistoryID historyId, boolean isGC, String historyPosition, Date historyTimestamp) {
        m_uri = uri;
        m_historyId = historyId;
        m_isGC = isGC;
        m_historyPosition = historyPosition;
        m_historyTimestamp = historyTimestamp;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(other == null) {
            return false;
        }
        // Any HistoryEntry subclass is compared by id alone, so entries of different subclasses
        // with the same id are equal.
        if(other instanceof HistoryEntry) {
            HistoryEntry lOtherHistoryEntry = (HistoryEntry) other;
            // Requires m_historyId to be non-null; hashCode has the same requirement.
            return m_historyId.equals(lOtherHistoryEntry.m_historyId);
        }

        return false;
    }

    /**
     * <p>This method is used to get deferredTimestamp</p>
     *
     * @return the deferredTimestamp
     */
    public Date getDeferredTimestamp() {
        return m_deferredTimestamp;
    }

    /**
     * <p>This method is used to get enrichedEntries</p>
     *
     * @return the enrichedEntries
     */
    public List<HistoryEntry> getEnrichedEntries() {
        return m_enrichedEntries;
    }

    /**
     * <p>This method is used to get flags</p>
     *
     * @return the flags
     */
    public int getFlags() {
        return m_flags;
    }

    /**
     * <p>This method is used to get historyId</p>
     *
     * @return the historyId
     */
    public HistoryID getHistoryId() {
        return m_historyId;
    }

    /**
     * <p>This method is used to get historyPosition</p>
     *
     * @return the historyPosition
     */
    public String getHistoryPosition() {
        return m_historyPosition;
    }
    /**
     * <p>This method is used to get historyTimestamp</p>
     *
     * @return the historyTimestamp
     */
    public Date getHistoryTimestamp() {
        return m_historyTimestamp;
    }

    /**
     * <p>This method is used to get labels</p>
     *
     * @return the labels
     */
    public List<String> getLabels() {
        return m_labels;
    }

    /**
     * <p>This method is used to get relationCount</p>
     *
     * @param relationType the relation enum element
     * @return the number of relations of the given type
     */
    public int getRelationCount(HistoryDefinitions.RelationType relationType) {
        // Requires m_relations to be non-null. A relation type that is absent counts as 0.
        return m_relations.containsKey(relationType)? m_relations.get(relationType).size() : 0;
    }

    /**
     * <p>This method is used to get relations</p>
     *
     * @return the relations
     */
    public HashMap<HistoryDefinitions.RelationType, List<Integer>> getRelations() {
        return m_relations;
    }

    /**
     * <p>This method is used to get uri</p>
     *
     * @return the uri
     */
    public URI getURI() {
        return m_uri;
    }

    @Override
    public int hashCode() {
        return m_historyId.hashCode();
    }

    /**
     * <p>This method is used to check whether a message is sent to set of peers or to a single one</p>
     *
     * @return true if a group message, false if a chat message
     */
    public boolean isGC() {
        return m_isGC;
    }

    /**
     * <p>Get the list of attached HistoryIDs to a relation type in an entry</p>
     *
     * @param relationType identifier of the relation type
     * @return the list of attached HistoryIDs to a relation type in an entry
     */
    public List<Integer> getRelations(HistoryDefinitions.RelationType relationType) {
        // Returns null for an absent relation type, while getRelationCount reports 0 for it.
        return m_relations.get(relationType);
    }

    /**
     * The copy is shallow: the dates, lists, relation map and URI are shared with the source.
     * Changes through one entry show in the other.
     */
    public HistoryEntry(HistoryEntry data) {
        m_uri = data.m_uri;
        m_flags = data.m_flags;
        m_isGC = data.m_isGC;
        m_historyId = data.m_historyId;
        m_historyPosition = data.m_historyPosition;
        m_historyTimestamp = data.m_historyTimestamp;
        m_deferredTimestamp = data.m_deferredTimestamp;
        m_enrichedEntries = data.m_enrichedEntries;
        m_relations = data.m_relations;
        m_labels = data.m_labels;
    }


}

package com.dortatra.wcl;

/**
 * A full-text search hit: the entry that matched and the snippet of its text around the match.
 */
public class FTSMatch {
    private final HistoryID m_historyId;
    private final String m_snippet;

    public FTSMatch(HistoryID historyId, String snippet) {
        m_historyId = historyId;
        m_snippet = snippet;
    }

    public HistoryID getHistoryId() {
        return m_historyId;
    }

    public String getSnippet() {
        return m_snippet;
    }
}

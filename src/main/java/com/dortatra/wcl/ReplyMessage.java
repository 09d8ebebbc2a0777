package com.dortatra.wcl;

/**
 * The message that a sent message replies to, and the text quoted from it.
 */
public class ReplyMessage {
    private final HistoryID m_historyId;
    private final String m_text;

    public ReplyMessage(HistoryID historyId, String text) {
        m_historyId = historyId;
        m_text = text;
    }

    public HistoryID getHistoryId() {
        return m_historyId;
    }

    public String getText() {
        return m_text;
    }
}

/*
 * Pairs draft content with its media type; both fields are public, set by the constructor and not
 * checked for null.
 */
package com.dortatra.wcl;

public class HistoryEntryDraft {
       public String m_content;
       public MediaType m_contentType;

    public HistoryEntryDraft(String content, MediaType contentType) {
        m_content = content;
        m_contentType = contentType;
    }

    public String getContent() {
        return m_content;
    }
       public MediaType getContentType() {
           return m_contentType;
    }

}

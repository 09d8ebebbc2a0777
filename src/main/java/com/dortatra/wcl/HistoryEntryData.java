/*
 * Attaches one typed payload to a history entry; the copy constructor takes every base field from
 * an existing entry by reference, then stores the given payload.
 */
package com.dortatra.wcl;

import java.util.Date;

public class HistoryEntryData<T> extends HistoryEntry {
    public T m_data;

    public HistoryEntryData(URI uri, HistoryID historyId, boolean isGC, String historyPosition, Date historyTimestamp) {
        super(uri, historyId, isGC, historyPosition, historyTimestamp);
    }

    public T getData() {
        return m_data;
    }

    public HistoryEntryData(HistoryEntry data, T data2) {
        super(data);
        this.m_data = data2;
    }


}

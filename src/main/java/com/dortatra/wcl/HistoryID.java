package com.dortatra.wcl;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StringBuilderUtils;

/**
 * Identifies one history entry: the entry type (a HistoryDefinitions entry type bit such as 1 for
 * chat messages, 2 for file transfers, 512 for calls) and the entry id within that type. Two ids
 * are equal when both parts are.
 */
public class HistoryID implements Parcelable {
    private final int m_entryType;
    private final int m_entryId;

    public HistoryID(int entryType, int entryId) {
        m_entryType = entryType;
        m_entryId = entryId;
    }

    private HistoryID(Parcel in) {
        m_entryType = in.readInt();
        m_entryId = in.readInt();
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
        if (!(o instanceof HistoryID)) {
            return false;
        }
        HistoryID that = (HistoryID) o;
        return m_entryType == that.m_entryType && m_entryId == that.m_entryId;
    }

    @Override
    public int hashCode() {
        return 31 * m_entryType + m_entryId;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("HistoryID [entryType=").append(m_entryType)
                .append(", entryId=").append(m_entryId).append("]").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the type, then the id; the Parcel constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(m_entryType);
        dest.writeInt(m_entryId);
    }

    public static final Parcelable.Creator<HistoryID> CREATOR = new Parcelable.Creator<HistoryID>() {
        @Override
        public HistoryID createFromParcel(Parcel in) {
            return new HistoryID(in);
        }

        @Override
        public HistoryID[] newArray(int size) {
            return new HistoryID[size];
        }
    };
}

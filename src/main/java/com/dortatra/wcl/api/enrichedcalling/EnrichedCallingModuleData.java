package com.dortatra.wcl.api.enrichedcalling;

import com.dortatra.wcl.URI;

import java.util.Date;

/**
 * <p> Base class of the enriched calling data (call composer, post call, shared modules): the
 * engine's id of the data, the peer, its direction and its times. </p>
 */
public abstract class EnrichedCallingModuleData {
    private int mId;
    private URI mPeer;
    private boolean mIncoming;
    /**
     * When the data was sent or received.
     */
    private Date mTimestamp;
    /**
     * Where the data stands in the history (its entry's time).
     */
    private Date mHistoryTimestamp;

    public int getId() {
        return mId;
    }

    public URI getPeer() {
        return mPeer;
    }

    public boolean isIncoming() {
        return mIncoming;
    }

    public Date getTimestamp() {
        return mTimestamp;
    }

    public Date getHistoryTimestamp() {
        return mHistoryTimestamp;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setPeer(URI peer) {
        mPeer = peer;
    }

    public void setIncoming(boolean incoming) {
        mIncoming = incoming;
    }

    public void setTimestamp(Date timestamp) {
        mTimestamp = timestamp;
    }

    public void setHistoryTimestamp(Date historyTimestamp) {
        mHistoryTimestamp = historyTimestamp;
    }
}

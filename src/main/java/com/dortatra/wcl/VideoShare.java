package com.dortatra.wcl;

import java.util.Date;

/**
 * A video share session with a peer, as the engine reports it. The engine fills the fields.
 */
public class VideoShare {
    public int m_id;                   /**< The unique id of the video share. */
    public boolean m_incoming;         /**< True if the peer shares its video. */
    public URI m_peer;                 /**< The peer URI. */
    public Call.State m_state;         /**< Current state of the session. */
    public Date m_timestamp;           /**< When the session started. */
    public Date m_historyTimestamp;    /**< The timestamp for the history. */
    public boolean m_displayed;        /**< The session has been displayed in the history. */

    public VideoShare() {
    }

    public boolean getDisplayed() {
        return m_displayed;
    }

    public Date getHistoryTimestamp() {
        return m_historyTimestamp;
    }

    public int getId() {
        return m_id;
    }

    public boolean getIncoming() {
        return m_incoming;
    }

    public URI getPeer() {
        return m_peer;
    }

    public Call.State getState() {
        return m_state;
    }

    public Date getTimestamp() {
        return m_timestamp;
    }

    @Override
    public String toString() {
        return "VideoShare [id=" + m_id + ", incoming=" + m_incoming + ", peer=" + m_peer + ", state=" + m_state + "]";
    }
}

package com.dortatra.wcl;

import com.dortatra.wcl.GroupChatParticipant.GroupChatParticipantState;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>This class is used to store the participants from a group chat.
 * It is used to group the participants sharing the same state.</p>
 *
 */
public class GroupChatParticipantsBundle {
    public Date m_historyTimestamp;
    public Set<URI> m_uris;
    public GroupChatParticipantState m_state;

    /**
     * Defaults are an empty peer set, the LEFT state and the time of construction.
     */
    public GroupChatParticipantsBundle() {
        m_uris = new HashSet<URI>();
        m_state = GroupChatParticipantState.GCP_STATE_LEFT;
        m_historyTimestamp = new Date();
    }

    /**
     * Stores the given set itself, so later changes by the caller show through getPeers. Nulls are
     * not checked.
     */
    public GroupChatParticipantsBundle(Set<URI> uris, GroupChatParticipantState state, Date historyTimestamp) {
        this.m_uris = uris;
        this.m_state = state;
        this.m_historyTimestamp = historyTimestamp;
    }

    public Date getHistoryTimestamp() {
        return m_historyTimestamp;
    }

    public Set<URI> getPeers() {
        return m_uris;
    }
    public GroupChatParticipantState getState() {
        return m_state;
    }
}

package com.dortatra.wcl;

/**
 * <p>This class used to add participant to Group Chat</p>
 *
 */
public class GroupChatParticipant {
    /**
     * <p>This enum represents the different state of participants in GroupChat</p>
     * <dl>
     * <dt>GCP_STATE_INVITED</dt>
     * <dd>any participant has been invited</dd>
     * <dt>GCP_STATE_CONNECTED</dt>
     * <dd>any participant is connected</dd>
     * <dt>GCP_STATE_DISCONNECTED</dt>
     * <dd>any participant is disconnected</dd>
     * <dt>GCP_STATE_LEFT</dt>
     * <dd>any participant left</dd>
     * <dt>GCP_STATE_ADDED</dt>
     * <dd>any participant has been added</dd>
     * </dl>
     */
    public enum GroupChatParticipantState {
        GCP_STATE_INVITED,
        GCP_STATE_CONNECTED,
        GCP_STATE_DISCONNECTED,
        GCP_STATE_LEFT,
        GCP_STATE_ADDED,
        GCP_STATE_REMOVING;

        /**
         * Maps native values 0 to 5 by name. Any other value returns null instead of throwing.
         */
        private static GroupChatParticipantState fromInt(int nativeValue) {
            switch (nativeValue) {
                case 0:
                    return GroupChatParticipantState.GCP_STATE_INVITED;
                case 1:
                    return GroupChatParticipantState.GCP_STATE_CONNECTED;
                case 2:
                    return GroupChatParticipantState.GCP_STATE_DISCONNECTED;
                case 3:
                    return GroupChatParticipantState.GCP_STATE_LEFT;
                case 4:
                    return GroupChatParticipantState.GCP_STATE_ADDED;
                case 5:
                    return GroupChatParticipantState.GCP_STATE_REMOVING;
                default:
                    // Invalid enum index value
                    return null;
            }
        }
    }

    /**
     * No constructor sets these, so m_state and m_uri are null and m_isAdmin is false until they
     * are assigned.
     */
    public GroupChatParticipantState m_state;
    public URI m_uri;
    /**
     * There is no setter, so this changes only through a direct write to the public field.
     */
    public boolean m_isAdmin;

    public GroupChatParticipantState getState() {
        return m_state;
    }
    public URI getUri() {
        return m_uri;
    }

    public boolean isAdmin() {
        return m_isAdmin;
    }
    public void setState(GroupChatParticipantState state) {
        m_state = state;
    }
    public void setUri(URI uri) {
        m_uri = uri;
    }
}

/*
 * Holds one conference participant: a URI, a participation state and separate audio and video
 * media states, each read and written through getters and setters. Both nested enums have a
 * private fromInt that maps integer codes to constants in declared order and returns null for any
 * other code.
 */
package com.dortatra.wcl;

import unnamed.ErrorReporter;

public class ConferenceCallParticipant {

    public enum ConferenceCallParticipantMediaState {
        CCP_MEDIA_STATE_NONE,
        CCP_MEDIA_STATE_ACTIVE,
        CCP_MEDIA_STATE_LOCAL_HOLD,
        CCP_MEDIA_STATE_REMOTE_HOLD,
        CCP_MEDIA_STATE_ERROR;

       
        
        /**
         * Codes 0 to 4 equal the ordinals; for example, 3 gives CCP_MEDIA_STATE_REMOTE_HOLD.
         */
        private static ConferenceCallParticipantMediaState fromInt(int state)
        {
            switch (state)
            {
                case 0:
                    return ConferenceCallParticipantMediaState.CCP_MEDIA_STATE_NONE;
                case 1:
                    return ConferenceCallParticipantMediaState.CCP_MEDIA_STATE_ACTIVE;
                case 2:
                    return ConferenceCallParticipantMediaState.CCP_MEDIA_STATE_LOCAL_HOLD;
                case 3:
                    return ConferenceCallParticipantMediaState.CCP_MEDIA_STATE_REMOTE_HOLD;
                case 4:
                    return ConferenceCallParticipantMediaState.CCP_MEDIA_STATE_ERROR;
            }
            // An unknown media code is logged through ErrorReporter before null is returned.
            ErrorReporter.logError("unknown ConferenceCallParticipantMediaState: ", state, "COMLib.ConferenceCallParticipant");
            return null;
        }
    }

    public enum ConferenceCallParticipantState {
        CCP_STATE_INVITED,
        CCP_STATE_CONNECTED,
        CCP_STATE_DISCONNECTED,
        CCP_STATE_LEFT,
        CCP_STATE_ADDED;
        
        /**
         * Codes 0 to 4 map in declared order; for example, 3 gives CCP_STATE_LEFT.
         */
        private static ConferenceCallParticipantState fromInt(int state)
        {
            switch (state)
            {
                case 0:
                    return ConferenceCallParticipantState.CCP_STATE_INVITED;
                case 1:
                    return ConferenceCallParticipantState.CCP_STATE_CONNECTED;
                case 2:
                    return ConferenceCallParticipantState.CCP_STATE_DISCONNECTED;
                case 3:
                    return ConferenceCallParticipantState.CCP_STATE_LEFT;
                case 4:
                    return ConferenceCallParticipantState.CCP_STATE_ADDED;
            }
            // Unlike the media-state mapping, an unknown code here returns null without logging
            // anything.
            return null;
        }
    }
    
    /**
     * No equals or hashCode is defined, so matching values in these fields don't make two
     * participants equal.
     */
    public URI m_uri;
    public ConferenceCallParticipantState m_state;
    public ConferenceCallParticipantMediaState m_audioState;
    public ConferenceCallParticipantMediaState m_videoState;


    public ConferenceCallParticipantMediaState getAudioState()
    {
        return m_audioState;
    }
    
    public ConferenceCallParticipantState getState()
    {
        return m_state;
    }
    
    public URI getUri()
    {
        return m_uri;
    }
    
    public ConferenceCallParticipantMediaState getVideoState()
    {
        return m_videoState;
    }
    
    public void setAudioState(ConferenceCallParticipantMediaState audioState)
    {
        m_audioState = audioState;
    }
    
    public void setState(ConferenceCallParticipantState state)
    {
        m_state = state;
    }
    
    public void setUri(URI uri)
    {
        m_uri = uri;
    }
    
    public void setVideoState(ConferenceCallParticipantMediaState videoState)
    {
        m_videoState = videoState;
    }
}

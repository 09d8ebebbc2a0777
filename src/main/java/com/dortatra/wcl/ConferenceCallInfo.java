/*
 * Holds one conference call as a mutable record. It stores ids, URI, subject, state, tech, media
 * states, timestamps, participants and a disconnect reason kept as a plain int. Each nested enum's
 * private fromInt turns an integer code into a constant in declared order. For a code it doesn't
 * know, fromInt reports the value through ErrorReporter.logError and then returns null. Unlike
 * Call, this class defines no equals or hashCode, so two instances are compared by identity.
 */
package com.dortatra.wcl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Set;

import unnamed.ErrorReporter;

public class ConferenceCallInfo {

    public enum ConferenceCallMediaState {
        CC_MEDIA_STATE_INACTIVE,
        CC_MEDIA_STATE_ACTIVE,
        CC_MEDIA_STATE_LOCAL_HOLD,
        CC_MEDIA_STATE_REMOTE_HOLD;
        
        /**
         * Codes 0 to 3 equal the ordinals; for example, 2 gives CC_MEDIA_STATE_LOCAL_HOLD.
         */
        private static ConferenceCallMediaState fromInt(int state)
        {
            switch (state)
            {
                case 0:
                    return ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE;
                case 1:
                    return ConferenceCallMediaState.CC_MEDIA_STATE_ACTIVE;
                case 2:
                    return ConferenceCallMediaState.CC_MEDIA_STATE_LOCAL_HOLD;
                case 3:
                    return ConferenceCallMediaState.CC_MEDIA_STATE_REMOTE_HOLD;
            }
            // Reached only for codes outside 0..3. The value is logged with a tag so a bad code
            // leaves a trace, and the caller still gets null.
            ErrorReporter.logError("unknown ConferenceCallMediaState: ", state, "COMLib.ConferenceCallInfo");
            return null;
        }
    }

    public enum ConferenceCallState {
        CC_STATE_NONE,
        CC_STATE_INVITING,
        CC_STATE_INVITED,
        CC_STATE_CONNECTING,
        CC_STATE_CONNECTED,
        CC_STATE_DISCONNECTED,
        CC_STATE_CLOSED;
        
        /**
         * Codes 0 to 6 map in declared order; any other code is logged and gives null.
         */
        private static ConferenceCallState fromInt(int state)
        {
           switch (state)
            {
                case 0:
                    return ConferenceCallState.CC_STATE_NONE;
                case 1:
                    return ConferenceCallState.CC_STATE_INVITING;
                case 2:
                    return ConferenceCallState.CC_STATE_INVITED;
                case 3:
                    return ConferenceCallState.CC_STATE_CONNECTING;
                case 4:
                    return ConferenceCallState.CC_STATE_CONNECTED;
                case 5:
                    return ConferenceCallState.CC_STATE_DISCONNECTED;
                case 6:
                    return ConferenceCallState.CC_STATE_CLOSED;
            }
            ErrorReporter.logError("unknown ConferenceCallState: ", state, "COMLib.ConferenceCallInfo");
            return null;
        }
    }

    public enum ConferenceCallTech {
        CC_TECH_NONE,
        CC_TECH_CONFERENCE;
        
        /**
         * Only 0 and 1 are known; anything else is logged and gives null.
         */
        private static ConferenceCallTech fromInt(int tech)
        {
            switch (tech)
            {
                case 0:
                    return ConferenceCallTech.CC_TECH_NONE;
                case 1:
                    return ConferenceCallTech.CC_TECH_CONFERENCE;
            }
            ErrorReporter.logError("unknown ConferenceCallTech: ", tech, "COMLib.ConferenceCallInfo");
            return null;
        }
    }
    
    /**
     * Int constants instead of an enum, retained only in source, so nothing checks at runtime that
     * m_disconnectedReason holds one of them. The values are not in declaration order: ERROR is 4
     * and CANCELLED is 5, while PICKED_UP_SOMEWHERE_ELSE is 6 and DETACHED is 7.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectedStateReason {
        int NONE = 0;
        int TERMINATED_LOCALLY = 1;
        int TERMINATED_REMOTELY = 2;
        int DECLINED = 3;
        int CANCELLED = 5;
        int ERROR = 4;
        int DETACHED = 7;
        int PICKED_UP_SOMEWHERE_ELSE = 6;
        int TIMEDOUT = 8;
    }
    
    public int m_id;
    public boolean m_incoming;
    public int m_accId;
    public URI m_uri;
    public String m_subject;
    public String m_opaqueTag;
    public ConferenceCallState m_state;
    public ConferenceCallTech m_tech;
    /**
     * Holds one of the DisconnectedStateReason ints, so compare it against those constants rather
     * than against an ordinal.
     */
    public int m_disconnectedReason;
    public Date m_timestamp;
    public Date m_historyTimestamp;
    public int m_duration;
    public ConferenceCallMediaState m_audioState;
    public ConferenceCallMediaState m_videoState;
    /**
     * ConferenceCallParticipant doesn't override equals or hashCode, so in a hash-based set
     * membership is by object identity. Two objects with the same URI count as two participants.
     */
    public Set<ConferenceCallParticipant> m_participants;
    public String m_otherData;


    
    public int getId()
    {
        return m_id;
    }
    
    public boolean getIncoming()
    {
        return m_incoming;
    }
    
    public int getAccId() {return m_accId;}
    public URI getUri()
    {
        return m_uri;
    }
    
    public String getSubject()
    {
        return m_subject;
    }
    
    public String getOpaqueTag()
    {
        return m_opaqueTag;
    }
    
    public ConferenceCallState getState()
    {
        return m_state;
    }
    
    public ConferenceCallTech getTech()
    {
        return m_tech;
    }
    
    public int getStateDisconnectedReason()
    {
        return m_disconnectedReason;
    }
    
    public Date getHistoryTimestamp()
    {
        return m_historyTimestamp;
    }
    /**
     * Throws NullPointerException if no history timestamp has been set.
     */
    public long getHistoryTimestampMilliseconds()
    {
        return m_historyTimestamp.getTime();
    }
    
    public Date getTimestamp()
    {
        return m_timestamp;
    }
    
    public int getDuration()
    {
        return m_duration;
    }
    
    public ConferenceCallMediaState getAudioState()
    {
        return m_audioState;
    }
    
    public ConferenceCallMediaState getVideoState()
    {
        return m_videoState;
    }
    
    public Set<ConferenceCallParticipant>  getParticipants ()
    {
        return m_participants;
    }
    
    public String getOtherData()
    {
        return m_otherData;
    }
    
    public void setId(int id)
    {
        m_id = id;
    }
    
    public void setAccId(int accId) { m_accId = accId;}
    
    public void setUri(URI uri)
    {
        m_uri = uri;
    }
    
    public void setIncoming(boolean incoming)
    {
        m_incoming = incoming;
    }
    
    public void setOpaqueTag(String otag)
    {
        m_opaqueTag = otag;
    }
    
    public void setState(ConferenceCallState state)
    {
        m_state = state;
    }
    
    public void setTech(ConferenceCallTech tech)
    {
        m_tech = tech;
    }
    
    public void setHistoryTimestamp(Date historyTimestamp)
    {
        m_historyTimestamp = historyTimestamp;
    }
    
    public void setTimestamp(Date timestamp)
    {
        m_timestamp = timestamp;
    }
    
    /**
     * Stored as given, with no unit or range check.
     */
    public void setDuration(int duration) {m_duration = duration;}
    
    public void setAudioState(ConferenceCallMediaState audioState){
        m_audioState = audioState;
    }
    
    public void setVideoState(ConferenceCallMediaState videoState) {
        m_videoState = videoState;
    }
    
    public void setSubject(String subject) {
        m_subject = subject;
    }
    
    /**
     * Decodes the bytes with the platform default charset; a null array throws
     * NullPointerException.
     */
    public void setSubject(byte[] subject) {
        m_subject = new String (subject);
    }
    
    public void setParticipants(Set<ConferenceCallParticipant> set) {
        m_participants = set;
    }
    
    public void setOtherData(String otherData) {
        m_otherData = otherData;
    }
    
}

/*
 * Holds the state of one call as a mutable record. Its public fields are read and written through
 * matching getters and setters, and nested enums cover state, ringing and disconnect reasons, tech
 * and media status. Each enum has a private fromInt that turns an integer code into a constant and
 * returns null for codes it doesn't know. Equality and hashing use only m_id, so a Call acts as a
 * key for its id in sets and maps whatever its other fields hold. Changing m_id while a Call sits
 * in a hash-based collection would make it unreachable there.
 */
package com.dortatra.wcl;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * Call information
 */
@SuppressWarnings("unused")
public class Call {
    
    /**
     * Id value meaning no valid call. An int field defaults to 0, so a freshly built Call has this
     * id, and by equals any two fresh Calls compare equal until setId is called.
     */
    public static final int INVALID_ID = 0;
    
    /**
     * Possible Call States
     */
    public enum State {
        /**
         *  In the process of creating a call
         */
        STATE_PRE_CALLING,
        /**
         * Code 0 in fromInt but ordinal 1, because STATE_PRE_CALLING is declared first with code
         * -1.
         */
        STATE_NULL,
        /**
         * self = caller
         */
        STATE_CALLING,
        /**
         * self = receiver
         */
        STATE_RINGING,
        /**
         *  Connecting
         */
        STATE_CONNECTING,
        /**
         *  In this state in-call activity happens
         */
        STATE_CONNECTED,
        /**
         *  Disconnected
         */
        STATE_DISCONNECTED,
        /**
         *  Unknown
         */
        STATE_UNKNOWN;

        /**
         * Maps an integer code to a State. Codes run from -1 to 6, so each code is the ordinal
         * minus one; for example, 4 gives STATE_CONNECTED at ordinal 5. Reordering or inserting
         * constants changes ordinals but not this mapping.
         */
        private static State fromInt(int state)
        {
            switch (state)
            {
                case -1:
                    return State.STATE_PRE_CALLING;
                case 0:
                    return State.STATE_NULL;
                case 1:
                    return State.STATE_CALLING;
                case 2:
                    return State.STATE_RINGING;
                case 3:
                    return State.STATE_CONNECTING;
                case 4:
                    return State.STATE_CONNECTED;
                case 5:
                    return State.STATE_DISCONNECTED;
                case 6:
                    return State.STATE_UNKNOWN;
            }
            // Any code outside -1..6, such as 7 or -2, falls through the switch and yields null
            // rather than STATE_UNKNOWN, so callers must handle a null state.
            return null;
        }
    }
    
    /**
     * Declared order matches the codes in fromInt, so each constant's ordinal equals its integer
     * code; for example, REASON_MEDIA is both code 2 and ordinal 2. The value from
     * getStateRingingReasonOrdinal therefore matches the code.
     */
    public enum RingingStateReason {
        REASON_WAITING_FOR_RINGING,
        REASON_RINGING,
        REASON_MEDIA,
        REASON_MEDIA_DISABLED,
        REASON_WAITING_RINGING,
        REASON_WAITING_MEDIA,
        REASON_WAITING_MEDIA_DISABLED,
        REASON_USER_DISABLED,
        /**
         * Invalid
         */
        REASON_INVALID;
    
        /**
         * Maps codes 0 to 8 to the constants in declared order.
         */
        private static RingingStateReason fromInt(int reason)
        {
            switch (reason)
            {
                case 0:
                    return RingingStateReason.REASON_WAITING_FOR_RINGING;
                case 1:
                    return RingingStateReason.REASON_RINGING;
                case 2:
                    return RingingStateReason.REASON_MEDIA;
                case 3:
                    return RingingStateReason.REASON_MEDIA_DISABLED;
                case 4:
                    return RingingStateReason.REASON_WAITING_RINGING;
                case 5:
                    return RingingStateReason.REASON_WAITING_MEDIA;
                case 6:
                    return RingingStateReason.REASON_WAITING_MEDIA_DISABLED;
                case 7:
                    return RingingStateReason.REASON_USER_DISABLED;
                case 8:
                    return RingingStateReason.REASON_INVALID;
            }
            
            // Codes outside 0..8 give null, not REASON_INVALID.
            return null;
        }
    }
    
    /**
     * Codes 0 to 16 in fromInt follow the declared order, so each constant's ordinal equals its
     * code; for example, REASON_INVALID is 14 and REASON_TERMINATED_LOCALLY is 16.
     */
    public enum DisconnectedStateReason {
        REASON_TERMINATED_REMOTELY,
        /**
         * Call declined
         */
        REASON_DECLINED,
        /**
         * time out
         */
        REASON_TIMEOUT,
        /**
         * canceled
         */
        REASON_CANCELED,
        /**
         * connection lost
         */
        REASON_CONNECTION_LOST,
        /**
         * connection error
         */
        REASON_CONNECTION_ERROR,
        /**
         * detached
         */
        REASON_DETACHED,
        /**
         * cleanup
         */
        REASON_CLEANUP,
        /**
         * redirection
         */
        REASON_REDIRECTION,
        /**
         * canceled, picked up somewhere else
         */
        REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE,
        REASON_NOT_FOUND,
        REASON_TEMPORARILY_UNAVAILABLE,
        REASON_INTERNAL_ERROR,
        REASON_SERVICE_UNAVAILABLE,
        /**
         * Invalid
         */
        REASON_INVALID,
        /**
         * Declared after REASON_INVALID, so it keeps code and ordinal 15. New constants must go at
         * the end to keep getStateDisconnectedReasonOrdinal matching the codes.
         */
        REASON_CANCELED_DECLINED_SOMEWHERE_ELSE,
        REASON_TERMINATED_LOCALLY;
    
        private static DisconnectedStateReason fromInt(int reason)
        {
            switch (reason)
            {
                case 0:
                    return DisconnectedStateReason.REASON_TERMINATED_REMOTELY;
                case 1:
                    return DisconnectedStateReason.REASON_DECLINED;
                case 2:
                    return DisconnectedStateReason.REASON_TIMEOUT;
                case 3:
                    return DisconnectedStateReason.REASON_CANCELED;
                case 4:
                    return DisconnectedStateReason.REASON_CONNECTION_LOST;
                case 5:
                    return DisconnectedStateReason.REASON_CONNECTION_ERROR;
                case 6:
                    return DisconnectedStateReason.REASON_DETACHED;
                case 7:
                    return DisconnectedStateReason.REASON_CLEANUP;
                case 8:
                    return DisconnectedStateReason.REASON_REDIRECTION;
                case 9:
                    return DisconnectedStateReason.REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE;
                case 10:
                    return DisconnectedStateReason.REASON_NOT_FOUND;
                case 11:
                    return DisconnectedStateReason.REASON_TEMPORARILY_UNAVAILABLE;
                case 12:
                    return DisconnectedStateReason.REASON_INTERNAL_ERROR;
                case 13:
                    return DisconnectedStateReason.REASON_SERVICE_UNAVAILABLE;
                case 14:
                    return DisconnectedStateReason.REASON_INVALID;
                case 15:
                    return DisconnectedStateReason.REASON_CANCELED_DECLINED_SOMEWHERE_ELSE;
                case 16:
                    return DisconnectedStateReason.REASON_TERMINATED_LOCALLY;
            }
            
            // Codes outside 0..16 give null, not REASON_INVALID.
            return null;
        }
        
    }
    
    /**
     * Possible Call Types
     */
    public enum Tech {
        /**
         * Voip call
         */
        TECH_VOIP,
        /**
         * Cell call
         */
        TECH_CS,
        /**
         * the Call Tech is unknown
         */
        TECH_UNKNOWN;

        /**
         * Codes 0 to 2 match the ordinals; any other code gives null rather than TECH_UNKNOWN.
         */
        private static Tech fromInt(int tech)
        {
            switch (tech)
            {
                case 0:
                    return Tech.TECH_VOIP;
                case 1:
                    return Tech.TECH_CS;
                case 2:
                    return Tech.TECH_UNKNOWN;
            }
            return null;
        }
    }

    /**
     * Used for both m_audioStatus and m_videoStatus; the fromInt codes 0 to 4 equal the ordinals.
     */
    public enum MediaStatus {
        /**
         * No Media for this Call
         */
        MEDIASTATUS_NONE,
        /**
         * Active on a Call
         */
        MEDIASTATUS_ACTIVE,
        /**
         * local hold
         */
        MEDIASTATUS_LOCAL_HOLD,
        /**
         * remote hold
         */
        MEDIASTATUS_REMOTE_HOLD,
        /**
         * error
         */
        MEDIASTATUS_ERROR;

        private static MediaStatus fromInt(int status)
        {
            switch (status)
            {
                case 0:
                    return MediaStatus.MEDIASTATUS_NONE;
                case 1:
                    return MediaStatus.MEDIASTATUS_ACTIVE;
                case 2:
                    return MediaStatus.MEDIASTATUS_LOCAL_HOLD;
                case 3:
                    return MediaStatus.MEDIASTATUS_REMOTE_HOLD;
                case 4:
                    return MediaStatus.MEDIASTATUS_ERROR;
            }
            // Any code outside 0..4 gives null, not MEDIASTATUS_ERROR.
            return null;
        }
    }
    /**
     * The only field that equals and hashCode read; the rest can change without affecting a Call's
     * identity.
     */
    public int  m_id;                          /**< The unique id of the call.  */
    public boolean m_incoming;                 /**< True if a call is an incoming call  */
    public int  m_accId;                       /**< The associated account id   */
    public URI  m_peer;                        /**< The peer URI of the call */
    public URI  m_userIdentity;                /**< The user identity of the call. */
    public String m_subject;                   /**< The subject of the call's connection  */
    public String  m_opaqueTag;                /**< The OPAQUE tag of a SIP call.  */
    public String  m_networkId;                /**< The network id of the call */
    public int m_lastReasonCode;               /**< The last reason code of the call.  */
    /**
     * Enum-typed fields start as null until set, and fromInt can also return null, so check them
     * before switching on them.
     */
    public State m_state;                      /**< Current state of the call.  */
    public Tech m_tech;                        /**< The tech.  */
    public DisconnectedStateReason m_stateDisconnectedReason;  /**< The state reason for STATE_DISCONNECTED.  */
    public RingingStateReason      m_stateRingingReason;       /**<  The state reason for STATE_RINGING.  */
    public Date m_timestamp;                   /**< The timestamp of the Call.  */
    public Date m_historyTimestamp;            /**< The timestamp for call history.  */
    public int  m_entryOrigin;                                 /**< The entry origin for call history.  */
    public String  m_reasonDescription;                        /**<  A more detailed description of the reason  code  */
    public MediaStatus m_audioStatus;                          /**< The audio status from the associated media. */
    public MediaStatus m_videoStatus;                          /**< The video status from the associated media. */
    public int m_duration;                                     /**< The call's duration. */
    public boolean m_hasAudio;                                 /**< The call has audio  */
    public boolean m_hasVideo;                                 /**< The call has video  */
    public boolean m_missed;                                   /**< The call was missed */
    public boolean m_displayed;                                /**< The call has been displayed in call history list */
    
    public int getId()
    {
        return m_id;
    }
    
    public boolean getIncoming()
    {
        return m_incoming;
    }
    
    public int getAccId()
    {
        return m_accId;
    }
    
    public URI getPeer()
    {
        return m_peer;
    }
    
    public @NonNull URI getUserIdentity()
    {
        return m_userIdentity;
    }
    
    public String getSubject()
    {
        return m_subject;
    }
    
    public String getOpaqueTag()
    {
        return m_opaqueTag;
    }
    
    public String getNetworkId()
    {
        return m_networkId;
    }
    
    public int getLastReasonCode()
    {
        return m_lastReasonCode;
    }
    
    public State getState()
    {
        return m_state;
    }
    
    public Tech getTech()
    {
        return m_tech;
    }
    
    public DisconnectedStateReason getStateDisconnectedReason()
    {
        return m_stateDisconnectedReason;
    }
    
    public RingingStateReason getStateRingingReason()
    {
        return m_stateRingingReason;
    }
    
    /**
     * Returns the ordinal, which for this enum equals the integer code fromInt accepts; for
     * example, REASON_TIMEOUT gives 2. Throws NullPointerException if no disconnect reason has
     * been set.
     */
    public int getStateDisconnectedReasonOrdinal()
    {
        return m_stateDisconnectedReason.ordinal();
    }
    
    /**
     * The ordinal equals the fromInt code here as well, e.g. REASON_WAITING_MEDIA gives 5. A null
     * ringing reason throws NullPointerException.
     */
    public int getStateRingingReasonOrdinal()
    {
        return m_stateRingingReason.ordinal();
    }
    
    public int getEntryOrigin()
    {
        return m_entryOrigin;
    }
    
    public Date getHistoryTimestamp()
    {
        return m_historyTimestamp;
    }
    /**
     * Returns milliseconds since the epoch, and throws NullPointerException when no history
     * timestamp has been set.
     */
    public long getHistoryTimestampMilliseconds()
    {
        return m_historyTimestamp.getTime();
    }
    
    public Date getTimestamp()
    {
        return m_timestamp;
    }
    /**
     * Same null rule as getHistoryTimestampMilliseconds, applied to m_timestamp.
     */
    public long getTimestampMilliseconds()
    {
        return m_timestamp.getTime();
    }
    
    public String getReasonDescription()
    {
        return m_reasonDescription;
    }
    
    public MediaStatus getAudioStatus()
    {
        return m_audioStatus;
    }
    
    public MediaStatus getVideoStatus()
    {
        return m_videoStatus;
    }
    
    /**
     * The Call duration
     */
    public int getDuration()
    {
        return m_duration;
    }
    
    public boolean getMissed()
    {
        return m_missed;
    }
    
    public boolean getDisplayed()
    {
        return m_displayed;
    }
    
    public boolean getHasAudio()
    {
        return m_hasAudio;
    }
    
    public boolean getHasVideo()
    {
        return m_hasVideo;
    }
    
    public void setId(int id)
    {
        m_id = id;
    }
    
    public void setIncoming(boolean incoming)
    {
        m_incoming = incoming;
    }
    
    public void setAccId(int accId)
    {
        m_accId = accId;
    }
    
    public void setPeer(URI peer)
    {
         m_peer = peer;
    }
    
    public void setUserIdentity(URI userIdentity)
    {
        m_userIdentity = userIdentity;
    }
    
    public void setSubject(String subject)
    {
        m_subject = subject;
    }
    
    public void setOpaqueTag(String opaqueTag)
    {
        m_opaqueTag = opaqueTag;
    }
    
    public void setNetworkId(String networkId)
    {
        m_networkId = networkId;
    }
    
    public void setLastReasonCode(int code)
    {
        m_lastReasonCode = code;
    }
    
    public void setState(State state)
    {
        m_state = state;
    }
    
    public void setTech(Tech tech)
    {
        m_tech = tech;
    }
    
    public void setStateDisconnectedReason(DisconnectedStateReason reason)
    {
        m_stateDisconnectedReason = reason;
    }
    
    public void setStateRingingReason(RingingStateReason reason)
    {
        m_stateRingingReason = reason;
    }
    
    public void setEntryOrigin(int origin)
    {
        m_entryOrigin = origin;
    }
    
    public void setHistoryTimestamp(Date timestamp)
    {
        m_historyTimestamp = timestamp;
    }
    
    public void setTimestamp(Date timestamp)
    {
        m_timestamp = timestamp;
    }
    
    public void setAudioStatus(MediaStatus status)
    {
        m_audioStatus = status;
    }
    
    public void setVideoStatus(MediaStatus status)
    {
        m_videoStatus = status;
    }
    
    public void setDuration(int seconds)
    {
        m_duration = seconds;
    }
    
    public void setHasAudio(boolean hasAudio)
    {
        m_hasAudio = hasAudio;
    }
    
    public void setHasVideo(boolean hasVideo)
    {
        m_hasVideo = hasVideo;
    }
    
    public void setMissed(boolean missed)
    {
        m_missed = missed;
    }

    public void setReasonDescription(String reasonDescription)
    {
        m_reasonDescription = reasonDescription;
    }

    /**
     * Two Calls are equal when their m_id values match, regardless of state, peer or timestamps;
     * any non-Call argument gives false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof Call)
            return (m_id == ((Call)obj).m_id);
        return false;
    }
    
    /**
     * Returns the id itself, which keeps hashing consistent with equals since both read only m_id.
     */
    @Override
    public int hashCode()
    {
        return m_id;
    }
    
    /**
     * An overload, not an override. Java picks it at compile time when the argument's static type
     * is Call, and it gives the same answer as equals(Object).
     */
    public boolean equals(Call call2)
    {
        if (this == call2)
            return true;
        if (call2 == null)
            return false;
        return (m_id == call2.m_id);
    }
    
    public void setDisplayed(boolean displayed)
    {
        m_displayed = displayed;
    }
}

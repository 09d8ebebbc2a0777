/*
 * Holds the description of a group chat as plain public fields, each paired with a getter and, for
 * some, a setter. Type and state arrive as int codes that the private fromInt methods map to enum
 * constants of the same ordinal, logging and returning null for unknown codes. Properties are an
 * int bit set read against the Properties constants. Getters and setters pass references straight
 * through without copying. Object fields start as null and ints as 0 until something assigns them.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import unnamed.ErrorReporter;

/**
 * Group Chat information.
 */

public class GroupChatInfo {

    /**
     * Constants declared in an annotation type are implicitly public static final, so this is
     * readable as GroupChatInfo.POITitle.Referrer even though the annotation itself is dropped
     * after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface POITitle {
        int Referrer = 0;
    }

    /**
     * Codes 0 and 1 that m_stateReason may hold. The field is a plain int, so other values are
     * kept as they are.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupChatStateReason {
        int NONE           = 0;
        int USER_REJECTED  = 1;
    }

    /**
     * Distinct powers of two, combined with OR, e.g. ADD | REMOVE = 1 + 2 = 3. Test with
     * (getProperties() & ADMIN_PERMISSION) != 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
        int NONE                        = 0;
        int ADD_PARTICIPANT_PERMISSION  = 1;
        int REMOVE_PARTICIPANT_PERMISSION = 2;
        int MULTIPLE_ADMIN_ALLOWED      = 4;
        int ADMIN_PERMISSION            = 8;
    }


    /**
     * Group Chat type.
     */
    public enum GroupChatType {

        GC_TYPE_NONE,
        GC_TYPE_RCS,
        GC_TYPE_BROADCAST,
        GC_TYPE_GROUPMMS;

        /**
         * Example: 2 gives GC_TYPE_BROADCAST. Any value outside 0 to 3 is logged with the literal
         * tag "COMLib.GroupChatInfo" and returns null.
         */
        private static GroupChatType fromInt(int value) {
            switch (value) {
            case 0:
                return GC_TYPE_NONE;
            case 1:
                return GC_TYPE_RCS;
            case 2:
                return GC_TYPE_BROADCAST;
            case 3:
                return GC_TYPE_GROUPMMS;
            default:
                ErrorReporter.logError("unknown GroupChatType: ", value, "COMLib.GroupChatInfo");
                return null;
            }
        }
    }

    /**
     * Group Chat state.
     */
    public enum GroupChatState {
        GC_STATE_NONE,
        GC_STATE_INVITING,
        GC_STATE_INVITED,
        GC_STATE_CONNECTING,
        GC_STATE_CONNECTED,
        GC_STATE_DISCONNECTED,
        GC_STATE_CLOSED;

        /**
         * Codes 0 to 6 follow declaration order, e.g. 4 gives GC_STATE_CONNECTED; anything else is
         * logged and gives null.
         */
        private static GroupChatState fromInt(int value) {
            switch (value) {
            case 0:
                return GC_STATE_NONE;
            case 1:
                return GC_STATE_INVITING;
            case 2:
                return GC_STATE_INVITED;
            case 3:
                return GC_STATE_CONNECTING;
            case 4:
                return GC_STATE_CONNECTED;
            case 5:
                return GC_STATE_DISCONNECTED;
            case 6:
                return GC_STATE_CLOSED;
            default:
                ErrorReporter.logError("unknown GroupChatState: ", value, "COMLib.GroupChatInfo");
                return null;
            }
        }
    }

    /**
     * Fields are public, so any code can write them directly. Entry origin, owner, picture
     * timestamp, participants of interest, properties, state reason and subject timestamp have no
     * setter and are set only that way.
     */
    public int m_accId;
    public int m_entryOrigin;
    public Date m_historyTimestamp;
    public int m_id;
    public String m_opaqueTag;
    public String m_otherData;
    public boolean m_owner;
    public Set<GroupChatParticipant> m_participants;
    public FileStorePath m_picture;
    public Date m_pictureTimestamp;
    /**
     * Returned by getParticipantsOfInterest, keyed by an Integer.
     */
    public Map<Integer, URI> m_pois;
    public int m_properties;
    public GroupChatState m_state;
    public int m_stateReason;
    public String m_subject;
    public Date m_subjectTimestamp;
    public Set<String> m_supportedFeatures;
    public Set<MediaType> m_supportedMediaTypes;
    public GroupChatType m_type;
    public URI m_uri;

    public int getAccId() {
        return m_accId;
    }

    public int getEntryOrigin() {
        return m_entryOrigin;
    }

    public Date getHistoryTimestamp() {
        return m_historyTimestamp;
    }

    public long getHistoryTimestampMilliseconds() {
        // Throws NullPointerException while m_historyTimestamp is still null. Otherwise it returns
        // milliseconds since the Unix epoch.
        return m_historyTimestamp.getTime();
    }

    public int getId() {
        return m_id;
    }

    public String getOpaqueTag() {
        return m_opaqueTag;
    }

    public String getOtherData() {
        return m_otherData;
    }

    /**
     * Returns the stored set itself, so changes made through it alter this object.
     */
    public Set<GroupChatParticipant> getParticipants() {
        return m_participants;
    }

    public Map<Integer, URI> getParticipantsOfInterest() {
        return m_pois;
    }

    public FileStorePath getPicture() {
        return m_picture;
    }

    public Date getPictureTimestamp() {
        return m_pictureTimestamp;
    }

    public int getProperties() {
        return m_properties;
    }

    public GroupChatState getState() {
        return m_state;
    }

    public int getStateReason() {
        return m_stateReason;
    }

    public String getSubject() {
        return m_subject;
    }

    public Date getSubjectTimestamp() {
        return m_subjectTimestamp;
    }

    public Set<String> getSupportedFeatures() {
        return m_supportedFeatures;
    }

    public Set<MediaType> getSupportedMediaTypes() {
        return m_supportedMediaTypes;
    }

    public GroupChatType getType() {
        return m_type;
    }

    public URI getUri() {
        return m_uri;
    }

    public boolean isOwner() {
        return m_owner;
    }

    public void setAccId(int accId) {
        m_accId = accId;
    }

    public void setHistoryTimestamp(Date historyTimestamp) {
        m_historyTimestamp = historyTimestamp;
    }

    public void setId(int id) {
        m_id = id;
    }

    public void setOpaqueTag(String opaqueTag) {
        m_opaqueTag = opaqueTag;
    }

    public void setOtherData(String otherData) {
        m_otherData = otherData;
    }

    /**
     * Stores the caller's set as is, so later changes to that set show up here.
     */
    public void setParticipants(Set<GroupChatParticipant> participants) {
        m_participants = participants;
    }

    public void setPicture(FileStorePath picturePath) {
        m_picture = picturePath;
    }

    public void setState(GroupChatState state) {
        m_state = state;
    }

    public void setSubject(String subject) {
        m_subject = subject;
    }

    public void setSupportedFeatures(Set<String> supportedFeatures) {
        m_supportedFeatures = supportedFeatures;
    }

    public void setSupportedMediaTypes(Set<MediaType> mediaTypes) {
        m_supportedMediaTypes = mediaTypes;
    }

    public void setType(GroupChatType type) {
        m_type = type;
    }

    public void setUri(URI uri) {
        m_uri = uri;
    }

    public void setSubject(byte[] subjectBytes) {
        // Decodes with the platform default charset, so the same bytes can give different text on
        // different defaults. A null array throws NullPointerException.
        m_subject = new String(subjectBytes);
    }
}

/*
 * Holds the state of one enriched call composer entry as plain mutable fields: subject, location,
 * importance flag, composer id, pre-call file id and a free-form string map. Callers fill it
 * through the setters and read it back through the getters. State and state reason start at idle
 * and unknown and have getters but no setters here. Each nested enum pairs with a private fromInt
 * that maps integer codes onto its constants, and toString renders most fields for logging.
 */
package com.dortatra.wcl.api.enrichedcalling.callcomposer;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;

import java.util.HashMap;

import unnamed.BuilderAppender;
import unnamed.StringBuilderUtils;

/**
 * <p> This class represents the saved enriched call composer data, if any. </p>
 */
public class EnrichedCallingCallComposer extends EnrichedCallingModuleData {
    private String mComposerId;
    /**
     * The setter stores the caller's map reference and the getter returns that same reference, so
     * changes made through either side are visible to the other.
     */
    private HashMap<String, String> mExtraData;
    private boolean mImportant = false;
    private GeoURI mLocation;
    /**
     * Defaults to 0 until setPreCallFileId is called.
     */
    private int mPreCallFileId = 0;
    private State mState = State.STATE_IDLE;
    private StateReason mStateReason = StateReason.STATE_REASON_UNKNOWN;
    private String mSubject;

    public String getComposerId() {
        return mComposerId;
    }

    public HashMap<String, String> getExtraData() {
        return mExtraData;
    }

    public GeoURI getLocation() {
        return mLocation;
    }

    public int getPreCallFileId() {
        return mPreCallFileId;
    }

    public State getState() {
        return mState;
    }

    public StateReason getStateReason() {
        return mStateReason;
    }

    public String getSubject() {
        return mSubject;
    }

    public boolean isImportant() {
        return mImportant;
    }

    public void setComposerId(String composerId) {
        mComposerId = composerId;
    }

    public void setExtraData(HashMap<String, String> extraData) {
        mExtraData = extraData;
    }

    public void setImportant(boolean important) {
        mImportant = important;
    }

    public void setLocation(GeoURI location) {
        mLocation = location;
    }

    public void setPreCallFileId(int preCallFileId) {
        mPreCallFileId = preCallFileId;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    /**
     * Builds the text in a fixed order: subject, location, composer id, importance, state,
     * pre-call file id, state reason; extra data is not included. Each quoted string field is
     * passed to BuilderAppender.append together with its closing quote and the label of the next
     * field.
     */
    @Override
    public String toString() {
        StringBuilder sb = StringBuilderUtils.builderOf("EnrichedCallingCallComposer{mSubject='");
        BuilderAppender.append(sb, mSubject, '\'', ", mLocation=");
        sb.append(mLocation);
        sb.append(", mComposerId='");
        BuilderAppender.append(sb, mComposerId, '\'', ", mImportant=");
        return sb.append(mImportant).append(", mState=").append(mState).append(", mPreCallFileId=")
                .append(mPreCallFileId).append(", mStateReason=").append(mStateReason).append('}').toString();
    }


    public enum State {
        STATE_IDLE,
        STATE_PENDING,
        STATE_TRANSFERRING,
        STATE_SENT,
        STATE_RECEIVED,
        STATE_READY,
        STATE_FAILED;

        /**
         * Codes follow declaration order, so fromInt(i) returns the constant whose ordinal is i: 0
         * gives STATE_IDLE, 5 gives STATE_READY, 6 gives STATE_FAILED; any value outside 0 to 6,
         * including negatives, returns null rather than throwing.
         */
        private static State fromInt(int i) {
            switch (i) {
                case 0:
                    return STATE_IDLE;
                case 1:
                    return STATE_PENDING;
                case 2:
                    return STATE_TRANSFERRING;
                case 3:
                    return STATE_SENT;
                case 4:
                    return STATE_RECEIVED;
                case 5:
                    return STATE_READY;
                case 6:
                    return STATE_FAILED;
                default:
                    return null;
            }
        }
    }

    public enum StateReason {
        STATE_REASON_UNKNOWN, // default
        STATE_REASON_SMS_LIMIT,
        STATE_REASON_SMS_AUTH,
        STATE_REASON_SMS_DELIVERY;

        /**
         * Maps 0 to 3 onto the constants in declaration order, for example 2 gives
         * STATE_REASON_SMS_AUTH; any other code returns null.
         */
        private static StateReason fromInt(int i) {
            switch (i) {
                case 0:
                    return STATE_REASON_UNKNOWN;
                case 1:
                    return STATE_REASON_SMS_LIMIT;
                case 2:
                    return STATE_REASON_SMS_AUTH;
                case 3:
                    return STATE_REASON_SMS_DELIVERY;
                default:
                    return null;
            }
        }
    }
}

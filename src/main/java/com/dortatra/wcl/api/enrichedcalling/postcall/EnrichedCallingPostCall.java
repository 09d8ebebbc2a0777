/*
 * Carries post-call data: a reason text, a voice note file id, and a transfer state with its
 * reason, all exposed only through getters here. The state defaults to idle and the reason to
 * unknown, and toString renders all four fields. The nested enums mirror the call composer ones,
 * but this State list has no ready step, so the same integer code can mean different states in the
 * two classes.
 */
package com.dortatra.wcl.api.enrichedcalling.postcall;

import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;

import unnamed.BuilderAppender;
import unnamed.StringBuilderUtils;

/**
 * <p> This class represents the Post Call data, if any. </p>
 */
public class EnrichedCallingPostCall extends EnrichedCallingModuleData {
    private String mReason;
    private State mState = State.STATE_IDLE;
    private StateReason mStateReason = StateReason.STATE_REASON_UNKNOWN;
    /**
     * Starts at 0 and is what getVoiceNoteFileId returns until the field is assigned.
     */
    private int mVoiceNoteFileId = 0;

    public String getReason() {
        return mReason;
    }

    public State getState() {
        return mState;
    }

    public StateReason getStateReason() {
        return mStateReason;
    }

    public int getVoiceNoteFileId() {
        return mVoiceNoteFileId;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderUtils.builderOf("EnrichedCallingPostCall{mReason='");
        BuilderAppender.append(sb, mReason, '\'', ", mState=");
        return sb.append(mState).append(", mVoiceNoteFileId=").append(mVoiceNoteFileId).append(", mStateReason=")
                .append(mStateReason).append('}').toString();
    }


    public enum State {
        STATE_IDLE,
        STATE_PENDING,
        STATE_TRANSFERRING,
        STATE_SENT,
        STATE_RECEIVED,
        STATE_FAILED;

        /**
         * Same ordinal mapping as the composer State, but because STATE_READY is absent the codes
         * differ from 5 on: here 5 gives STATE_FAILED, while the composer maps 5 to STATE_READY; 6
         * or any other code outside 0 to 5 returns null.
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
         * Codes 0 to 3 map in declaration order, for example 1 gives STATE_REASON_SMS_LIMIT; any
         * other code returns null.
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

package com.dortatra.wcl;

/**
 * Codes of the engine's IP calls. CallType ordinals are stored by the app (parcels), so the
 * order of its values stays as it is.
 */
public class CallDefinitions {
    private CallDefinitions() {
    }

    /**
     * The media of a call. The *_ONLY types are IP calls without a fallback; the *_BREAKOUT types
     * are calls that break out to the circuit-switched network.
     */
    public enum CallType {
        CALLTYPE_UNKNOWN,
        CALLTYPE_VOICE,
        CALLTYPE_VIDEO,
        CALLTYPE_VOICE_ONLY,
        CALLTYPE_VIDEO_ONLY,
        CALLTYPE_VOICE_BREAKOUT,
        CALLTYPE_VIDEO_BREAKOUT,
        CALLTYPE_VOICE_ONLY_BREAKOUT,
        CALLTYPE_VIDEO_ONLY_BREAKOUT
    }

    /**
     * How an incoming call is answered: with the media it was offered with, or voice only.
     */
    public enum AnswerCallType {
        ANSWER_CALLTYPE_DEFAULT,
        ANSWER_CALLTYPE_VOICE
    }

    /**
     * The media that an ongoing call is asked to change to.
     */
    public enum ModifyCallType {
        MODIFY_CALLTYPE_VOICE,
        MODIFY_CALLTYPE_VIDEO
    }

    public enum ModifyCallTypeState {
        MODIFY_CALLTYPE_STATE_NULL,
        MODIFY_CALLTYPE_STATE_IN_PROGRESS
    }

    public enum ModifyCallTypeStateReason {
        MODIFY_CALLTYPE_REASON_INCOMING,
        MODIFY_CALLTYPE_REASON_OUTGOING,
        MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS,
        MODIFY_CALLTYPE_REASON_TERMINATED_FAILURE,
        MODIFY_CALLTYPE_REASON_TERMINATED_REJECTED,
        MODIFY_CALLTYPE_REASON_TERMINATED_CANCELLED
    }

    /**
     * The quality of a call's audio or video, as the engine measures it.
     */
    public enum MeanOpinionScore {
        MEAN_OPINION_SCORE_UNKNOWN,
        MEAN_OPINION_SCORE_BAD,
        MEAN_OPINION_SCORE_POOR,
        MEAN_OPINION_SCORE_FAIR,
        MEAN_OPINION_SCORE_GOOD,
        MEAN_OPINION_SCORE_EXCELLENT
    }

    /**
     * The network that a call went over.
     */
    public enum Tech {
        TECH_UNKNOWN,
        TECH_VOIP,
        TECH_CS
    }
}

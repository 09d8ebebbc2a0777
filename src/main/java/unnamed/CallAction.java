package unnamed;

/**
 * An action a call offers on its screens (ChatItemBinder.getCallActions): each is carried out by
 * the call's tech handler (CallTechHandler answerCall, rejectCall, endCall, hold, unhold).
 */
public enum CallAction {
    ANSWER,
    REJECT,
    END,
    HOLD,
    UNHOLD
}

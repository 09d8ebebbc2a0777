package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CallDefinitions;

import java.util.Set;

/**
 * One call technology (CS, IP, native CS, IP conference, native conference). CallsManagerImpl keeps
 * one handler per tech and sends every operation on a call to the handler of the call's tech.
 */
public interface CallTechHandler {

    boolean supportsTech(@CallBase.StateFlag int tech);

    /** 0 when a call with these params can start, else the start error. */
    int checkCanStartCall(@NonNull StartCallParams params);

    /** Re-checks a start result that needed user input (e.g. the phone account). */
    int checkCanResumeStartCall(int result, @NonNull StartCallParams params);

    void startCall(@NonNull StartCallParams params);

    void answerCall(@NonNull CallBase call, @NonNull CallDefinitions.AnswerCallType answerType);

    void rejectCall(@NonNull CallBase call);

    void endCall(@NonNull CallBase call);

    void hold(@NonNull CallBase call);

    void unhold(@NonNull CallBase call);

    void muteRingtone(@NonNull CallBase call);

    void setMicrophone(@NonNull CallBase call, boolean mute);

    void setCameraId(@NonNull CallBase call, int cameraId);

    void dialDTMF(@NonNull CallBase call, @NonNull String key);

    void setPhoneAccount(@NonNull String callId, @Nullable String phoneAccountId);

    void modifyCallType(@NonNull CallBase call, @NonNull CallDefinitions.ModifyCallType callType);

    void acceptModifyCallType(@NonNull CallBase call);

    void rejectModifyCallType(@NonNull CallBase call);

    void cancelModifyCallType(@NonNull CallBase call);

    boolean isCallTypeSupported(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType);

    boolean supportsMerge();

    boolean supportsAddParticipants();

    boolean supportsTransfer();

    boolean hasCallFlag(int callFlag);

    void startConferenceCall(@NonNull CallBase aggregator, @NonNull Set<Peer> recipients,
            @NonNull CallDefinitions.CallType callType, @Nullable String subject);

    void addParticipantsToConference(@NonNull CallBase conference, @NonNull Set<Peer> recipients);

    void mergeCallsToConference(@NonNull Set<CallBase> calls, @NonNull CallDefinitions.CallType callType,
            @Nullable String subject);

    void attachCallToConference(@NonNull CallBase conference, @NonNull CallBase call);

    boolean isParticipantActive(@NonNull CallBase call);

    void dropParticipant(@NonNull CallBase conference, @NonNull Peer peer);

    /** AudioManager mode once no call of this tech is left. */
    int idleAudioMode();

    /** AudioManager mode while a call of this tech is current. */
    int callAudioMode();
}

package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.CallDefinitions;

import java.util.List;

/**
 * The list of calls the tech handlers report to (CallsManagerImpl): each handler pushes the calls it
 * creates and every new state of them here.
 */
public interface CallStore {

    @NonNull
    List<CallBase> getCallList();

    void onCallStarted(@NonNull CallBase call);

    void onCallEnded(@NonNull CallBase call);

    void onCallEstablished(@NonNull CallBase call);

    /** A new instance of a call already in the list (same id and peer) replaces the old one. */
    void onCallStateChanged(@NonNull CallBase call);

    void notifyParticipantUpdate(@NonNull CallBase call);

    void onCallAudioStatusChanged(@NonNull CallBase call);

    void onCallQualityStateChanged(@NonNull CallBase call);

    void onModifyCallInternalPending(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType,
            @NonNull CallDefinitions.ModifyCallTypeStateReason reason);

    void onModifyCallFinish(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType,
            @NonNull CallDefinitions.ModifyCallTypeStateReason reason);

    boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType);

    void onCallSwapped(@NonNull CallBase currentCall, @NonNull CallBase previousCall, int operation, boolean success);
}

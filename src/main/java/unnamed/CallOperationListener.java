package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.CallDefinitions;

/**
 * Call operation events of CallsManagerImpl (its operationListeners), delivered on the manager's
 * notify strand: ListenerDispatcher sends the call life cycle, CallActionRunnable2 a change of the
 * current call, ModifyCallFinishRunnable the end of a call type change.
 */
public interface CallOperationListener {

    void onCallUpdated(@NonNull CallBase call);

    void onCallStarted(@NonNull CallBase call);

    void onParticipantUpdate(@NonNull CallBase call);

    void onCallEnded(@NonNull CallBase call);

    void onCallQualityStateChanged(@NonNull CallBase call);

    void onCallEstablished(@NonNull CallBase call);

    void onCallAudioStatusChanged(@NonNull CallBase call);

    /** The current call changed from previousCall to currentCall (operation: what caused it). */
    void onCallsChanged(@NonNull CallBase currentCall, @NonNull CallBase previousCall, int operation, boolean success);

    /** True when the listener takes over an incoming request to change the call type. */
    boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType);

    void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType,
            @NonNull CallDefinitions.ModifyCallTypeStateReason reason);
}

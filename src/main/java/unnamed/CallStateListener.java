/*
 * Listener contract with one method per call event. Each method receives the non-null call plus
 * boolean flags that qualify that event, such as conference, private, incoming, transfer or
 * missed. onCallAdded also receives the peer, and onCallModified receives the kind of
 * modification.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.CallDefinitions;

public interface CallStateListener {
    void onCallDisconnected(@NonNull CallBase call, boolean isConferenceCall, boolean isPrivateCall);
    void onCallMuted(@NonNull CallBase call, boolean isMuted, boolean isConferenceCall);
    void onCallModified(@NonNull CallBase call, @NonNull CallDefinitions.ModifyCallType modifyCallType, boolean isConferenceCall);
    void onCallHeld(@NonNull CallBase call, boolean isConferenceCall);
    void onCallAdded(@NonNull Peer peer, @NonNull CallBase call, boolean isPrivateCall);
    void onCallRinging(@NonNull CallBase call, boolean isIncomingCall);
    void onCallConnected(@NonNull CallBase call, boolean isTransfer, boolean isMissedCall);
    void onCallResumed(@NonNull CallBase call, boolean isConferenceCall);
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CallDefinitions;

import java.util.List;
import java.util.Set;

public interface CallManager {
  int getCallPriority(@NonNull StartCallParams callParams);
  void holdCall(@NonNull Peer peer);
  void endParticipantCall(@NonNull Peer peer);
  void setMicrophone(@NonNull Peer peer, boolean muted);
  /**
   * Adds the peers to the call's conference, or starts one from the call. subject may be null;
   * callerId names where the request came from.
   */
  void startConferenceCall(@NonNull CallBase callBase, @NonNull Set<Peer> peerList, @Nullable String subject, @NonNull String callerId);
  void muteRingtone(@NonNull Peer peer);
  /**
   * the phone account id may be null; callID is required.
   */
  void setPhoneAccount(@NonNull String callID, @Nullable String callFlags);
  void rejectModifyCallType(@NonNull Peer peer);
  void modifyCall(@NonNull Peer peer, @NonNull CallDefinitions.ModifyCallType callType);
  boolean hasCallFlag(@NonNull CallBase callBase, int flags);
  /**
   * Whether the call screen shows the call's status (quality) line: only IP calls report a quality.
   */
  boolean shouldShowCallStatus(@NonNull CallBase callBase);
  /**
   * Whether the call is shown on the call screen (CallScreenFragment), which shows one peer; a
   * conference, with its participants, is shown on the video call screen instead.
   */
  boolean shouldShowCallScreen(@NonNull CallBase callBase);
  void acceptModifyCallType(@NonNull Peer peer);
  void setParticipantStatus(@NonNull Peer peer, int status);
  boolean supportsMerge(@NonNull CallBase callBase);
  /**
   * There are two listener kinds, each with its own add/remove pair. Remove a listener through the
   * same pair that added it.
   */
  void addCallStateListener(@NonNull CallStateListener callListener);
  void removeCallStateListener(@NonNull CallStateListener callListener);
  /**
   * May return null when no call is active.
   */
  @Nullable
  CallBase getActiveCall();
  /**
   * callBase may be null; callId is required.
   */
  void updateCallState(@Nullable CallBase callBase, @NonNull String callId);
  void cancelModifyCallType(@NonNull Peer participant);
  boolean canPlaceCall(@NonNull CallBase callBase, @NonNull CallDefinitions.CallType callType);
  int countCallsWith(int statusFlag, @NonNull StartCallParams callParams);
  void dropParticipant(@NonNull Peer peer);
  void transferParticipant(@NonNull Peer peer);
  void addCallEventListener(@NonNull CallOperationListener callEventListener);
  void mergeCalls(
      @NonNull String account,
      @NonNull Set<String> groupCallingNumbers,
      @Nullable String threadLabel,
      @NonNull String callType);
  void removeCallEventListener(@NonNull CallOperationListener callEventListener);
  void swapCalls(@NonNull CallBase callBase);
  boolean supportsAddParticipants(@NonNull CallBase callBase);
  void unholdCall(@NonNull Peer peer);
  void answerCall(@NonNull CallDefinitions.AnswerCallType answerType);
  /**
   * Never returns null.
   */
  @NonNull
  List<CallBase> getCallList();
  boolean isParticipantActive(@NonNull Peer peer);
  void dropCall();
  boolean supportsTransfer(@NonNull CallBase callBase);
  boolean allowMoreWaitingCalls();
  /**
   * Starts a voice call to the one peer, as the chat's call button does (tech 2, the warning
   * dialogs shown); the result is getCallPriority's, 0 once the call is started.
   */
  default int startCall(@NonNull Peer peer) {
    StartCallParams params = new StartCallParams();
    params.peers = new java.util.HashSet<>(java.util.Collections.singleton(peer));
    params.tech = 2;
    params.callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
    params.showWarningDialogs = true;
    return getCallPriority(params);
  }
}

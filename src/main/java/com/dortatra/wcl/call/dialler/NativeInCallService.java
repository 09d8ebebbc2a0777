package com.dortatra.wcl.call.dialler;

import android.os.Build;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.DisconnectCause;
import android.telecom.InCallService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;

import unnamed.CallbackRouter2;
import unnamed.NativeInCall2;

/**
 * The SDK's in-call service: while the application is the default dialer, telecom binds it and it
 * hands the calls to the engine through a NativeCallModule. The application's service extends it
 * and answers for the audio and for the calls the user placed.
 */
public abstract class NativeInCallService extends InCallService {
    private static final String TAG = "COMLib.CallController.Native.InCallService";

    private NativeCallModule mCallModule;

    @Override
    public void onCreate() {
        super.onCreate();
        mCallModule = new NativeCallModule();
        mCallModule.setInCallService(this);
    }

    @Override
    public void onDestroy() {
        if (mCallModule != null) {
            mCallModule.setInCallService(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        mCallModule.onCallAdded(call);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        mCallModule.onCallRemoved(call);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
        mCallModule.onCallAudioStateChanged(audioState);
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        super.onCanAddCallChanged(canAddCall);
        mCallModule.onCanAddCallChanged(canAddCall);
    }

    @Override
    public void onConnectionEvent(Call call, String event, Bundle extras) {
        super.onConnectionEvent(call, event, extras);
        mCallModule.onConnectionEvent(call, event, extras);
    }

    /**
     * The engine gave the call its peer.
     */
    public void onNewURIForCall(@NonNull URI uri, @NonNull Call call) {
        ReportManagerAPI.debug(TAG, "onNewURIForCall | uri=" + uri + " | call=" + call);
    }

    /**
     * @return the peer the engine gave the call, null while it has none
     */
    @Nullable
    public URI getURIForCall(@NonNull Call call) {
        return mCallModule == null ? null : mCallModule.getURIForCall(call);
    }

    /**
     * @return whether the call is incoming, null when telecom does not tell
     */
    @Nullable
    public Boolean isCallIncoming(@NonNull Call call) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int direction = call.getDetails().getCallDirection();
            if (direction == Call.Details.DIRECTION_INCOMING) {
                return Boolean.TRUE;
            }
            if (direction == Call.Details.DIRECTION_OUTGOING) {
                return Boolean.FALSE;
            }
        }
        int state = call.getState();
        if (state == Call.STATE_RINGING) {
            return Boolean.TRUE;
        }
        if (state == Call.STATE_DIALING || state == Call.STATE_CONNECTING) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * @return whether this device ended the conference (rather than the other parties)
     */
    public boolean wasConferenceCallHangupLocally(@NonNull Call call) {
        DisconnectCause cause = call.getDetails().getDisconnectCause();
        return cause != null && cause.getCode() == DisconnectCause.LOCAL;
    }

    public abstract boolean isCallMuted();

    public abstract void setCallMuted(boolean muted);

    public abstract boolean isSpeakerOn();

    /**
     * @param callback told of the speaker's state once the route changed
     * @return true when the callback was already answered
     */
    public abstract boolean setSpeakerOn(boolean on, CallbackRouter2 callback);

    @Nullable
    public abstract URI getCallURI(@NonNull Call call);

    /**
     * The call's phone account (SIM) is known: the application decides whether the call goes to
     * the engine (super.onCallAdded) or is intercepted.
     */
    public abstract void onPhoneAccountDefined(@NonNull NativeInCall2 nativeCall);
}

/*
 * Interface for calls: reading a call's URI, muting, switching the speaker through a callback
 * router, and receiving the phone account once it is defined.
 */
package unnamed;

import android.telecom.Call;

import com.dortatra.wcl.URI;

/**
 * Contract for handling telecom calls. getCallURI may return null.
 */
public interface CallHandler {
    @androidx.annotation.Nullable URI getCallURI(@androidx.annotation.NonNull Call call);

    void setCallMuted(boolean z);

    void onPhoneAccountDefined(@androidx.annotation.NonNull NativeInCall2 nativeInCall2);

    boolean isSpeakerOn();

    boolean setSpeakerOn(boolean z, @androidx.annotation.NonNull CallbackRouter2 callbackRouter2);

    boolean isCallMuted();
}

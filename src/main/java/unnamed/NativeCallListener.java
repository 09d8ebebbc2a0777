/*
 * Receives native call events (start, end, type change and state events), each carrying the call's
 * NativeInCall data.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.CallDefinitions;

public interface NativeCallListener {

    void onCallStarted(@NonNull NativeInCall callData);

    void onCallEnded(@NonNull NativeInCall callData);

    void onCallTypeChanged(@NonNull NativeInCall callData, @NonNull CallDefinitions.CallType type);

    void onCallStateEvent(@NonNull NativeInCall callData);

}

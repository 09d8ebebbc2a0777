package unnamed;

import com.dortatra.wcl.CallDefinitions;

/**
 * Notified when a native call starts, ends or changes call type.
 */
public interface CallEventListener3 {

    void onCallStarted(@NonNullType NativeInCall callData);

    void onCallEnded(@NonNullType NativeInCall callData);

    void onCallTypeChanged(@NonNullType NativeInCall callData, @NonNullType CallDefinitions.CallType type);

}

package unnamed;

import android.telecom.Call;

import com.dortatra.wcl.URI;

/**
 * Contract for handling telecom calls. getRemoteUri may return null.
 */
public interface CallHandler {
    @Nullable2 URI getRemoteUri(@NonNull2 Call call);

    void setEnabled(boolean z);

    void onNativeCall(@NonNull2 NativeInCall2 nativeInCall2);

    boolean isSupported();

    boolean handle(boolean z, @NonNull2 CallbackRouter2 callbackRouter2);

    boolean isEnabled();
}

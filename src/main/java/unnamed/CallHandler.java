package unnamed;

import android.telecom.Call;

import com.dortatra.wcl.URI;

/**
 * Contract for handling telecom calls. getRemoteUri may return null.
 */
public interface CallHandler {
    @androidx.annotation.Nullable URI getRemoteUri(@androidx.annotation.NonNull Call call);

    void setEnabled(boolean z);

    void onNativeCall(@androidx.annotation.NonNull NativeInCall2 nativeInCall2);

    boolean isSupported();

    boolean handle(boolean z, @androidx.annotation.NonNull CallbackRouter2 callbackRouter2);

    boolean isEnabled();
}

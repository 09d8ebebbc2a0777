/*
 * Permission request group that runs the given callback only when RECORD_AUDIO and CAMERA were
 * both granted; otherwise it logs a debug message and does nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public class VoipVideoPermissionRequest extends SettingsGroup {
    public final Runnable grantedCallback;

    public VoipVideoPermissionRequest(BaseFragment fragment, String[] permissions, Runnable runnable) {
        super(fragment, permissions);
        this.grantedCallback = runnable;
    }
    @Override
    public void apply(@NonNull Map<String, Boolean> results, @NonNull BaseFragment fragment) {
        // Both map values are unboxed, so a missing key throws a NullPointerException. If audio is
        // false, the camera entry is never read.
        boolean allGranted = results.get("android.permission.RECORD_AUDIO") && results.get("android.permission.CAMERA");

        if (!allGranted) {
            UiLog.debug("CallUtils", "ensureVoipVideoCallPermissionsApi31.onPermissionRequestResult", "Required permissions was denied. Not invoking callback.");
            return;
        }

        grantedCallback.run();
    }
}

/*
 * Handles the result of a permission request by running the stored callback when the RECORD_AUDIO
 * entry of the results is true, and otherwise only logging a debug message.
 */
package unnamed;

import android.Manifest;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Permission request that invokes the given callback only when RECORD_AUDIO has been granted.
 */
public class AudioPermissionRequest extends SettingsGroup {

    public final Runnable callback;

    public AudioPermissionRequest(BaseFragment host, String[] permsToRequest, Runnable callback) {
        super(host, permsToRequest);
        this.callback = callback;
    }

    @Override
    public void apply(@NonNull Map<String, Boolean> grantResults, @NonNull BaseFragment host) {
        // The results must hold a RECORD_AUDIO entry, because a missing entry unboxes null and
        // throws.
        boolean permissionGrantedAll = grantResults.get(Manifest.permission.RECORD_AUDIO);
        if (permissionGrantedAll) {
            callback.run();
        } else {
            UiLog.debug("CallUtils", "ensureVoipAudioCallPermissionsApi31.onPermissionRequestResult", "Required permission was denied. Not invoking callback.");
        }
    }
}

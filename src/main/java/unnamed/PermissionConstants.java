package unnamed;

import android.Manifest;

/**
 * Permissions PermissionUtils names besides the framework's common ones.
 */
public final class PermissionConstants {

    /**
     * The last of the common runtime permissions the app asks for: the phone state, which the
     * call and SIM handling read.
     */
    public static final String EXTRA_PERMISSION = Manifest.permission.READ_PHONE_STATE;

    private PermissionConstants() {
    }
}

package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The retry action of the permission-failed snackbar: asks the activity for the same permissions
 * again.
 */
public final class RetryPermissionsClickListener implements View.OnClickListener {

    public final Activity activity;
    public final String[] permissions;

    public RetryPermissionsClickListener(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View view) {
        PermissionUtils.requestPermissionsInternal(PermissionUtils.REQUEST_ALL_PERMISSIONS, activity, permissions);
    }
}

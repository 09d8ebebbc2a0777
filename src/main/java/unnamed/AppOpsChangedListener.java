/*
 * On any app-op change, checks the overlay permission once and reports that one result to each
 * non-null listener in PermissionUtils.resultListeners.
 */
package unnamed;

import android.app.AppOpsManager;

public final class AppOpsChangedListener implements AppOpsManager.OnOpChangedListener {
    public static final AppOpsChangedListener instance = new AppOpsChangedListener();

    @Override
    public final void onOpChanged(String op, String packageName) {
        boolean result = PermissionUtils.canDrawOverlays();
        for (PermissionUtils.PermissionChangeListener listener : PermissionUtils.resultListeners) {
            if (listener != null)
                listener.onPermissionChanged(result);
        }
    }
}

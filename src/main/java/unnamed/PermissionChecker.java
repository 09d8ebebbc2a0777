/*
 * Contract for a permission handler: whether it handles a named permission; whether that
 * permission is granted, enabled, supported or visible; and a setter for its enabled and visible
 * state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface PermissionChecker {

    boolean canHandle(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull String permission);

    boolean isGranted(@androidx.annotation.NonNull Context context);

    boolean isEnabled(@androidx.annotation.NonNull Context context);

    boolean isSupported(@androidx.annotation.NonNull Context context);

    boolean isVisible(@androidx.annotation.NonNull Activity activity);

    void setState(boolean isEnabled, boolean isVisible);
}

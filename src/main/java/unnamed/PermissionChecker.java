package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Checks a permission's handling, grant, enablement, support and visibility, and sets the enabled
 * and visible state.
 */
public interface PermissionChecker {

    boolean canHandle(@NonNull2 Context context, @NonNull2 String permission);

    boolean isGranted(@NonNull2 Context context);

    boolean isEnabled(@NonNull2 Context context);

    boolean isSupported(@NonNull2 Context context);

    boolean isVisible(@NonNull2 Activity activity);

    void setState(boolean isEnabled, boolean isVisible);
}

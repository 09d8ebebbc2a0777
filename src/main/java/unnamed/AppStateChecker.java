/*
 * Declares checks a caller can run before acting: whether something is available, installed or
 * supported, and whether an activity, context or permission is ready.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public interface AppStateChecker {
    boolean isAvailable();

    boolean isActivityReady(@NonNull Activity activity);

    boolean isActivityActive(@NonNull Activity activity);

    boolean hasPermission(@NonNull Context context, @NonNull String permission);

    boolean isContextReady(@NonNull Context context);

    boolean isInstalled(@NonNull Context packageManager);

    boolean isSupported(@NonNull Context context);
}

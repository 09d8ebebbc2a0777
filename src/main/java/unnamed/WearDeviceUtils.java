/*
 * Checks whether the device is a watch and whether it counts as watch-compatible, using
 * package-manager system features. Results are cached in static fields, so the first answer is
 * reused for the rest of the process.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/*
 * Class responsible for being aware of the wearable devices status.
 */
@ExperimentalApi3
public final class WearDeviceUtils {

    /**
     * Null means not yet computed; once set, these values are never recomputed.
     */
    public static Boolean watchCache;
    public static Boolean cnGoogleCache;
    public static Boolean unusedCache;

    @ExperimentalApi3
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isWatchDevice(Context context) {
        // SDK versions below KITKAT_WATCH are treated as non-watch without querying the package
        // manager.
        if (watchCache == null) {
            watchCache = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
                    && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
        }
        return watchCache;
    }

    @ExperimentalApi3
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isWatchCompatible(Context context) {
        // A watch below N is compatible. At N or higher it is compatible only with the cn.google
        // feature and only on a release below Oreo. Any non-watch is never compatible.
        if (isWatchDevice(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (cnGoogleCache == null) {
                    cnGoogleCache = AndroidVersions.isAtLeastLollipop()
                            && context.getPackageManager().hasSystemFeature("cn.google");
                }
                if (cnGoogleCache && !AndroidVersions.isAtLeastOreo()) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }
}

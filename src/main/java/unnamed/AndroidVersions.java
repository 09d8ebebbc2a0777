/*
 * Reports whether the running device's SDK level reaches API 21 or API 26, read from
 * Build.VERSION.SDK_INT.
 */
package unnamed;

import android.os.Build;

@ApiMarker3
@ExperimentalApi3
public final class AndroidVersions {
    @ExperimentalApi3
    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    @ExperimentalApi3
    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }
}

/*
 * Thin wrapper over the context's PackageManager: the label and info lookups throw
 * NameNotFoundException for unknown packages. isCallerInstantApp decides from the Binder calling
 * uid whether the caller is an instant app.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import com.google.android.gms.common.wrappers.InstantApps;

/**
 * Helper to query the package manager.
 */
@ExperimentalApi3
public class PackageHelper {

    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    @ExperimentalApi3
    public CharSequence getApplicationLabel2(String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager()
                .getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @ExperimentalApi3
    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    @ExperimentalApi3
    public ApplicationInfo getApplicationInfo2(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @ExperimentalApi3
    public boolean isCallerInstantApp() {
        // A call from this process's own uid is answered for this app's context.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {

            return InstantApps.isInstantApp(this.context);
        }

        // PackageManager.isInstantApp(String) exists only from Oreo, so earlier versions return
        // false.
        if (!AndroidVersions.isAtLeastOreo()) {
            return false;
        }

        // getNameForUid can return null for an unknown uid, which also yields false.
        String callingPackage = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
        return callingPackage != null && this.context.getPackageManager().isInstantApp(callingPackage);
    }
}

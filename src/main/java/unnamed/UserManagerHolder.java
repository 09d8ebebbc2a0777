/*
 * Holds a shared UserManager and whether the device runs below API level 24.
 */
package unnamed;

import android.os.Build;
import android.os.UserManager;

public class UserManagerHolder {

    public static volatile UserManager userManager;
    public static volatile boolean legacyUserApi = !(Build.VERSION.SDK_INT >= 24);
}

/*
 * Checks whether the device runs API level 24 or later; preNougat caches the inverse of that check
 * when the class loads.
 */
package unnamed;

import android.os.Build;

public class VersionUtils {

  public static volatile boolean preNougat = !isNougatOrLater();

  public static boolean isNougatOrLater() {
    return Build.VERSION.SDK_INT >= 24;
  }
}

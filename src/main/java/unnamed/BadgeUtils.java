package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Updates launcher icon badges through every badger implementation that matched the device's
 * launchers.
 */
public final class BadgeUtils {

  public static boolean hasBroadcastReceiver(final Context context, final Intent intent) {
    final PackageManager packageManager = context.getPackageManager();
    // Flags 0 applies no filtering. A null or empty result means no receiver handles the intent.
    final List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
    return queryBroadcastReceivers != null && !queryBroadcastReceivers.isEmpty();
  }

  public static boolean updateBadge(@NonNull final Context context,
                                    @NonNull final ComponentName componentName,
                                    final int badgeCount) {
    // Discovery runs only while the set is empty. Because of the fallback below, that is only the
    // first call; later calls reuse the static set.
    if (activeBadgers.isEmpty()) {
      UiLog.debug("sc", "initBadgers", "Finding badge implementations");
      try {
        // Added by device manufacturer, independent of which launchers are installed.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
          activeBadgers.add(new XiaomiBadger());
          UiLog.debug("sc", "initBadgers", "Initializing Xiaomi badger!");
        }
        // Every activity that handles MAIN with category HOME is treated as a launcher to match
        // against.
        final Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        final Iterator<ResolveInfo> iterator = queryIntentActivities.iterator();
        while (iterator.hasNext()) {
          final String packageName = iterator.next().activityInfo.packageName;
          UiLog.debug("sc", "initBadgers", "Launcher package name found=" + packageName);
          // For each launcher, only the first class in badgeClasses order that lists its package
          // is added. A fresh instance is created for every check.
          for (final Class clazz : badgeClasses) {
            ComponentStateListener componentStateListener = (ComponentStateListener) clazz.newInstance();
            if (componentStateListener.getEnabledComponents().contains(packageName)) {
              activeBadgers.add(componentStateListener);
              break;
            }
          }
        }
      }
      catch (Exception e) {
        ExceptionLogger.logError(e, StringBuilderUtils.builderOf("Failed obtaining a badger: "), "sc", "initBadgers");
      }
      // Guarantees at least one badger, so discovery is never repeated, even after a failure.
      if (activeBadgers.isEmpty()) {
        activeBadgers.add(new DefaultBadger());
      }
      UiLog.debug("sc", "initBadgers",
                  StringBuilderUtils.builderOf("Current badge implementations: ").append(Arrays.toString(activeBadgers.toArray())).toString());
    }

    // Every badger is tried even if earlier ones throw. The result is true when at least one
    // finished without throwing.
    boolean isItSafeToAssumeTheSuccess = false;
    for (final ComponentStateListener activeBadger : activeBadgers) {
      try {
        activeBadger.onComponentChanged(context, componentName, badgeCount);
        isItSafeToAssumeTheSuccess = true;
      }
      catch (Throwable th) {
        UiLog.warn("sc", "updateBadge", StringBuilderUtils.builderOf("Error while trying to update badge for launchers ").append(Arrays.toString(activeBadger.getEnabledComponents().toArray())).toString());
      }
    }
    return isItSafeToAssumeTheSuccess;
  }

  /**
   * Order decides which class wins when several list the same launcher package. Each class needs
   * an accessible no-argument constructor for newInstance.
   */
  public static final List<Class<? extends ComponentStateListener>> badgeClasses = new ArrayList<>();
  static {
    badgeClasses.add(FirstLauncherBadger.class);
    badgeClasses.add(SecondLauncherBadger.class);
    badgeClasses.add(XiaomiBadger.class);
    badgeClasses.add(FourthLauncherBadger.class);
    badgeClasses.add(NovaBadgeProvider.class);
    badgeClasses.add(SixthLauncherBadger.class);
    badgeClasses.add(ApexBadge.class);
    badgeClasses.add(EighthLauncherBadger.class);
    badgeClasses.add(NinthLauncherBadger.class);
    badgeClasses.add(TenthLauncherBadger.class);
    badgeClasses.add(EleventhLauncherBadger.class);
    badgeClasses.add(TwelfthLauncherBadger.class);
    badgeClasses.add(SamsungBadgeUpdater.class);
    badgeClasses.addAll(new ArrayList<>(0));
  }

  /**
   * Filled lazily by updateBadge; empty only before the first call.
   */
  public static Set<ComponentStateListener> activeBadgers = new ArraySet<>();
}

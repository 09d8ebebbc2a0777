package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build.VERSION_CODES;
import android.view.Display;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.PatternsCompat;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Holds various utility procedures such as obtaining display and system bar sizes, creating files and resolving intents.
 *
 */
public final class CoreUtils {

  /**
   * Matches leading or trailing runs only, so inner spaces survive. \p{Z} adds separators such as
   * the non-breaking space, which \s alone misses.
   */
  public static final Pattern WHITESPACE_PATTERN = Pattern.compile("(^[\\p{Z}\\s]+|[\\p{Z}\\s]+$)");

  /**
   * Holds the portrait display size so this value isn't computed each time the method is called.
   */
  @SuppressWarnings("NonConstantFieldWithComplexInitialization")
  public static Point portraitDisplaySize = PointConstants.origin;

  /**
   * Holds the landscape display size so this value isn't computed each time the method is called.
   */
  @SuppressWarnings("NonConstantFieldWithComplexInitialization")
  public static Point landscapeDisplaySize = PointConstants.origin;

  /**
   * Holds the status bar height so this value isn't computed each time the method is called.
   */
  public static int statusBarHeight = 0;

  /**
   * Holds the portrait navigation bar height so this value isn't computed each time the method is called.
   */
  public static int portraitNavigationBarHeight = 0;

  /**
   * Holds the landscape navigation bar height so this value isn't computed each time the method is called.
   */
  public static int landscapeNavigationBarHeight = 0;

  /**
   * Creates a new empty file on the specified path if it doesn't exist.
   *
   * @param file the file to be checked and created if it doesn't exist
   * @return true if the file already exists or it was created. This method will return false if the file does not exist and is not
   * possible to create it (e.g. invalid parent directories, no permission, etc.
   */
  @SuppressWarnings({"checkstyle:EmptyBlock", "ResultOfMethodCallIgnored"})
  public static boolean createFileIfNeeded(@NonNull final File file) {
    // Returns true for any existing path, including a directory.
    if (file.exists()) {
      return true;
    }

    final File parent = file.getParentFile();
    // A null parent, as for a bare file name, skips this step. A parent that is a regular file
    // makes mkdirs fail.
    if (parent != null && (!parent.exists() || !parent.isDirectory()) && !parent.mkdirs()) {
      Logs.logger.logWarning(CoreUtils.class.getSimpleName(), "createFileIfNeeded", "unable to create parent directory");
      return false;
    }

    try {
      // The boolean result is ignored. If the file appeared meanwhile, this still reports success.
      file.createNewFile();
    } catch (IOException e) {
      Logs.logger.logWarning(CoreUtils.class.getSimpleName(), "createFileIfNeeded", "Unable to create new file, e:" + e.getMessage());
      return false;
    }

    return true;
  }

  /**
   * Tells if the device is or not has virtual navigation keys.
   *
   * @param context A valid context
   * @return true If the device has the virtual navigation keys, false otherwise.
   */
  public static boolean hasNavigationBar(@NonNull final Context context) {
    // getIdentifier returns 0 when the resource is absent. The check avoids a NotFoundException.
    final int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
    return id > 0 && context.getResources().getBoolean(id);
  }

  /**
   * Gets display size for a given activity.
   */
  @NonNull
  public static Point getDisplaySizeForActivity(@Nullable Activity activity) {
    // An activity that is not alive gets the origin point, and nothing is cached.
    if (!CompatUtils.isActivityAlive(activity)) {
      Logs.logger.logWarning(CoreUtils.class.getSimpleName(), "getDeviceDisplaySize",
          "Trying to access Display with an unavailable activity.");
      return PointConstants.origin;
    }

    return CompatUtils.isSdkBelow(VERSION_CODES.R) ? getDeviceDisplaySize(activity.getBaseContext())
        : getDeviceDisplaySize(activity);
  }

  /**
   * Method to get the device's display size using the specified context.
   *
   * @param context The {@link Context} to read the display from.
   * @return The display size or {@link PointConstants#origin} if cannot be calculated.
   */
  @NonNull
  public static Point getDeviceDisplaySize(@Nullable final Context context) {
    // A null context is logged and returns origin without touching either cache.
    if (context == null) {
      Logs.logger.logRuntimeException(new IllegalArgumentException("getDeviceDisplaySize. Invalid context."));
      return PointConstants.origin;
    }

    final boolean isDevicePortrait = isDevicePortrait(context);
    // PointConstants.origin, compared by reference, marks "not computed". A missing display stores
    // origin again, so the next call retries.
    if (isDevicePortrait && portraitDisplaySize != PointConstants.origin) {
      return portraitDisplaySize;
    } else if (!isDevicePortrait && landscapeDisplaySize != PointConstants.origin) {
      return landscapeDisplaySize;
    }

    /*
     * No cached value for the current orientation yet, compute and cache it.
     */
    if (isDevicePortrait) {
      // Callers receive this cached instance itself, so changing the returned Point changes the
      // cache.
      portraitDisplaySize = new Point();

      final Display display = CompatUtils.getDisplay(context);

      if (display == null) {
        portraitDisplaySize = PointConstants.origin;
      } else {
        display.getSize(portraitDisplaySize);
      }

      Logs.logger.logDebug(CoreUtils.class.getSimpleName(), "getDeviceDisplaySize", "Display size (Portrait) cached. " + portraitDisplaySize);

      return portraitDisplaySize;

    } else {
      landscapeDisplaySize = new Point();

      final Display display = CompatUtils.getDisplay(context);

      if (display == null) {
        landscapeDisplaySize = PointConstants.origin;
      } else {
        display.getSize(landscapeDisplaySize);
      }

      Logs.logger.logDebug(CoreUtils.class.getSimpleName(), "getDeviceDisplaySize", "Display size (Landscape) cached. " + landscapeDisplaySize);

      return landscapeDisplaySize;
    }
  }

  /**
   * Method to get the device's navigation bar size using the specified context.
   *
   * @param context The {@link Context} to read the resources from.
   * @return The navigation bar height in pixels
   */
  @Dimension
  public static int getNavigationBarSize(@Nullable final Context context) {
    if (context == null) {
      Logs.logger.logRuntimeException(new IllegalArgumentException("getDeviceNavigationBarSize. Invalid context."));
      return 0;
    }

    boolean isDevicePortrait = isDevicePortrait(context);
    // The cache is checked with > 0. A real height of 0 is therefore recomputed on every call.
    if (isDevicePortrait && portraitNavigationBarHeight > 0) {
      return portraitNavigationBarHeight;
    } else if (!isDevicePortrait && landscapeNavigationBarHeight > 0) {
      return landscapeNavigationBarHeight;
    }

    final Resources r = context.getResources();
    int id = 0;
    if (isDevicePortrait) {
      id = r.getIdentifier("navigation_bar_height", "dimen", "android");
    } else {
      id = r.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
    }

    // An id of 0 means the framework lacks the resource. Nothing is cached, so later calls look
    // again.
    if (id == 0) {
      Logs.logger.logError(CoreUtils.class.getSimpleName(), "getDeviceNavigationBarSize", "Invalid resourceId");
      return 0;
    }
    if (isDevicePortrait) {
      // The assignment caches the value and returns it in one step.
      return portraitNavigationBarHeight = r.getDimensionPixelSize(id);
    }

    return landscapeNavigationBarHeight = r.getDimensionPixelSize(id);
  }

  /**
   * Method to get the device's status bar size using the specified activity.
   *
   * @param activity The {@link Activity} to read the status bar from.
   * @return The status bar height in pixels
   */
  @Dimension
  public static int getStatusBarSize(@Nullable final Activity activity) {
    if (activity == null) {
      Logs.logger.logRuntimeException(new IllegalArgumentException("getDeviceStatusBarSize. Invalid context."));
      return 0;
    }

    // One status bar cache serves both orientations.
    if (statusBarHeight > 0) {
      return statusBarHeight;
    }

    int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (id > 0) {
      return statusBarHeight = activity.getResources().getDimensionPixelSize(id);
    }

    // Fallback: the decor view's vertical offset in its window is taken as the status bar height.
    // A 0 result is not kept, because of the > 0 check above.
    View v = activity.getWindow().getDecorView();
    if (v != null) {
      int[] windowPos = {0, 0};
      v.getLocationInWindow(windowPos);

      return statusBarHeight = windowPos[1];
    }

    return 0;
  }

  /**
   * Sets the logger and the attribute resolver.
   *
   * @param logger the logger to use
   * @param attributeMgr the attribute resolver to use
   */
  public static void setLoggers(@NonNull LibraryLogger logger, @NonNull AttributeIdResolver attributeMgr) {
    // Both are process-wide statics, so every later call sees these instances.
    Logs.logger = logger;
    AttributeResolverHolder.instance = attributeMgr;
  }

  /**
   * Verifies if device is in portrait mode.
   */
  public static boolean isDevicePortrait(@Nullable Context context) {
    if (context == null) {
      Logs.logger.logRuntimeException(new IllegalArgumentException("isDeviceInPortrait. Invalid context."));
      // A null context is treated as portrait.
      return true;
    }

    // Any other orientation, including undefined, counts as not portrait.
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  /**
   * Verifies if the window is wide: landscape, or at least 600dp wide (a compact screen is
   * neither). A null context counts as compact, as it counts as portrait above.
   */
  public static boolean isWideScreen(@Nullable Context context) {
    if (context == null) {
      return false;
    }
    Configuration configuration = context.getResources().getConfiguration();
    return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        || configuration.screenWidthDp >= 600;
  }

  /**
   * Checks that an intent is not null and resolvable.
   *
   * @return true if the intent can be resolved , false otherwise (instance is null or intent resolution fails)
   */
  public static boolean isIntentResolvable(@Nullable Context context, @Nullable final Intent intent) {
    if (context == null) {
      Logs.logger.logError(CoreUtils.class.getSimpleName(), "isIntentResolvable", "Invalid context");
      return false;
    }

    // resolveActivity returns null when no activity can handle the intent.
    return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
  }

  /**
   * Checks if a point is inside a view
   *
   * @param view  The view to perform the check
   * @param x     x coordinate of the point
   * @param y     y coordinate of the point
   * @return      true if point is inside the view, false otherwise
   */
  public static boolean isPointInsideView(@Nullable View view, float x, float y) {

    if (view == null) return false;

    int location[] = new int[2];
    // Screen coordinates are used, so x and y must be screen coordinates too. Example: a view at
    // (100, 200) sized 50x30 accepts x in [100, 150) and y in [200, 230).
    view.getLocationOnScreen(location);

    float viewX = location[0];
    float viewY = location[1];

    // width and height here hold the right and bottom edges, not sizes.
    float width = viewX + view.getWidth();
    float height = viewY + view.getHeight();

    // A zero-sized view fails the first two checks, so it never contains a point.
    return (viewX < width && viewY < height && x >= viewX && x < width && y >= viewY
        && y < height);
  }

  /**
   * Whether the supplied string is a web URL as a whole ({@link PatternsCompat#WEB_URL}).
   *
   * @param str the str to match
   * @return true iff the whole input matches
   */
  public static boolean matchesPattern(@NonNull String str) {
    // matches() requires the whole string to match, unlike find().
    return PatternsCompat.WEB_URL.matcher(str).matches();
  }

    /**
     * Removes whitespace from both ends of a string.
     *
     * @param str String to trim
     * @return trimmed string
     */
    @NonNull
    public static String trimWhitespace(@NonNull CharSequence str) {
        return WHITESPACE_PATTERN.matcher(str).replaceAll("");
    }

}

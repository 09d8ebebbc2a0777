package sg.caltevia.tpg4gvoice.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.TimeZoneHelper;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.util.CryptUtils;
import com.calmetra.libs.notifications.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import com.google.android.gms.common.GoogleApiAvailability;
import unnamed.PermissionUtils;
import unnamed.PreferencesManager;
import unnamed.UiLog;
import unnamed.LocaleManagerImpl;
import unnamed.CompatUtils;
import unnamed.ImageSize;
import unnamed.SettingItem;
import unnamed.LogHelper;
import unnamed.CoreUtils;
import unnamed.UriUtils3;
import unnamed.CollectionUtils2;
import unnamed.TempNameFactory;

/**
 * Application general utility methods.
 */
public class AppUtils {

    /**
     * Maps upper-case accented Latin letters to their plain base letter. Lower-case letters are
     * not keys, so toBaseLetter returns them unchanged.
     */
    public static final Map<Character, Character> accentMap;

    /**
     * Cached URI of the user, so that a new object isn't created every time {@link #getMyUri()} is called.
     */
    public static URI cachedUri = null;

    // Pattern to detect chars out of ASCII
    public static Pattern nonAsciiPattern = Pattern.compile("[^\\p{ASCII}]");

    static {
        accentMap = new HashMap<Character, Character>();

        accentMap.put('\u00C0', 'A');
        accentMap.put('\u00C8', 'E');
        accentMap.put('\u00CC', 'I');
        accentMap.put('\u00D2', 'O');
        accentMap.put('\u00D9', 'U');

        accentMap.put('\u00C1', 'A');
        accentMap.put('\u00C9', 'E');
        accentMap.put('\u00CD', 'I');
        accentMap.put('\u00D3', 'O');
        accentMap.put('\u00DA', 'U');
        accentMap.put('\u00DD', 'Y');

        accentMap.put('\u00C2', 'A');
        accentMap.put('\u00CA', 'E');
        accentMap.put('\u00CE', 'I');
        accentMap.put('\u00D4', 'O');
        accentMap.put('\u00DB', 'U');
        accentMap.put('\u0176', 'Y');

        accentMap.put('\u00C3', 'A');
        accentMap.put('\u00D5', 'O');
        accentMap.put('\u00D1', 'N');

        accentMap.put('\u00C4', 'A');
        accentMap.put('\u00CB', 'E');
        accentMap.put('\u00CF', 'I');
        accentMap.put('\u00D6', 'O');
        accentMap.put('\u00DC', 'U');
        accentMap.put('\u0178', 'Y');

        accentMap.put('\u00C5', 'A');
        accentMap.put('\u00C7', 'C');
        accentMap.put('\u0150', 'O');
        accentMap.put('\u0170', 'U');
    }

    /**
     * Builds a string with the format USERNAME_yyyyMMdd_HHmm (e.g.: 1234567_20140102_1230) that can be used to build
     * file names.
     *
     * @return the string with the timestamped name.
     */
    public static String buildTimestampedName() {
        // The username prefix is added only when a URI with a non-empty username exists; otherwise
        // the name is just the timestamp, e.g. "20140102_1230".
        StringBuilder filename = new StringBuilder();
        URI me = getMyUri();
        if (me != null && !TextUtils.isEmpty(me.getUsername())) {
            filename.append(me.getUsername()).append("_");
        }

        Date now = new Date();
        // The pattern is formatted with the app locale rather than the system default, so digits
        // follow the language chosen in the app.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmm",
                ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
        filename.append(format.format(now));

        return filename.toString();
    }

    /**
     * Finds a resource by name.
     *
     * @param resourceHolder Class holding the resource.
     * @param name           name of the resource (no prefixes).
     * @return Id of the resource. If it could not be found 0 will be returned.
     */
    public static int getResourceIdFromClass(final Class<?> resourceHolder, final String name) {
        // Any lookup failure gives 0: an empty name, a missing field, or a field that is not a
        // static int.
        int idValue = 0;
        if (TextUtils.isEmpty(name)) return idValue;

        try {
            // Only public static fields are found, so the name must match the generated field
            // exactly, with no resource-type prefix.
            Field resource = resourceHolder.getField(name);
            idValue = resource.getInt(null);
        } catch (Exception e) {
            UiLog.warn("Utils", "getResourceByName", "Unknown resource. class=" + resourceHolder.getName() + "; name=" + name);
        }
        return idValue;
    }

    public static ImageSize getDimensionPair(Context context, @DimenRes int resourceId1, @DimenRes int resourceId2) {
        Resources res = context.getResources();
        final int x = res.getDimensionPixelSize(resourceId1);
        final int y = res.getDimensionPixelSize(resourceId2);
        return new ImageSize(x, y);
    }

    /**
     * Finds a resource by name.
     *
     * @param name name of the resource (no prefixes).
     * @return Id of the resource. If it could not be found 0 will be returned.
     */
    public static int getResourceIdByName(final String name) {
        return getResourceIdFromClass(sg.caltevia.tpg4gvoice.R.string.class, name);
    }

    /**
     * Midnight in the default time zone, with every field below the day set to zero.
     */
    public static Date getStartOfToday() {
        Calendar rightNow = Calendar.getInstance();
        rightNow.set(Calendar.HOUR_OF_DAY, 0);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        return rightNow.getTime();
    }

    /**
     * Whether the theme of the given context turns the welcome wizard pages off (theme attribute
     * wizard_page_filter_page_disabled; anything but a true boolean counts as enabled).
     */
    public static boolean isWizardDisabled(@NonNull Context context) {
        TypedValue value = AttributeManager.INSTANCE.resolveTypedValue(context, 2130970629);
        return value.type == TypedValue.TYPE_INT_BOOLEAN && value.data != 0;
    }

    public static boolean canResolveIntent(@NonNull Context context, @NonNull Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        return intent.resolveActivity(packageManager) != null;
    }

    /**
     * Checks if no permission request is needed.
     *
     * @param context
     * @return true if all required permissions are available, otherwise false
     */
    public static boolean isNotRestricted(final Context context) {
        return !PermissionUtils.needsPermissionRequest();
    }

    public static boolean hasValidUriContext() {
        return COMLibApp.comLibInstance().uri().hasValidContext();
    }

    /**
     * Whether the theme lays screens out in two panes, a list beside its detail.
     */
    public static boolean isTwoPaneLayout() {
        return AttributeManager.INSTANCE.getBoolean(R.attr.isDualPaneNavigation);
    }

    /**
     * Whether one of this app's own activities opens the uri (an in-app deep link).
     */
    public static boolean isOwnDeepLinking(@NonNull Uri uri) {
        Context context = COMLibApp.getContext();
        return canResolveIntent(context, new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }

    /**
     * Drops the emoji of the text: symbol characters, their skin tones, joiners and variation
     * selectors. "Ann \uD83D\uDE00 Lee" gives "Ann  Lee".
     */
    @NonNull
    public static String removeEmojiCharacters(@Nullable String text) {
        if (text == null) return "";
        StringBuilder result = new StringBuilder(text.length());
        text.codePoints()
                .filter(cp -> Character.getType(cp) != Character.OTHER_SYMBOL && Character.getType(cp) != Character.SURROGATE
                        && cp != 0x200D && cp != 0xFE0F && (cp < 0x1F3FB || cp > 0x1F3FF))
                .forEach(result::appendCodePoint);
        return result.toString();
    }

    /**
     * Shows a toast with the text; nothing without a context.
     */
    public static void showToast(@Nullable Context context, int textResId, int duration) {
        if (context != null) {
            Toast.makeText(context, textResId, duration).show();
        }
    }

    /**
     * Only the exact class of the current activity matches. Subclasses do not. A null current
     * activity gives false.
     */
    public static boolean isCurrentActivity(Class<? extends Activity> clazz) {
        BaseActivity currentActivity = BaseActivity.currentActivity;
        return currentActivity != null
                && currentActivity.getClass().getName().equalsIgnoreCase(clazz.getName());
    }

    /**
     * Check if an app with a specified package name is installed on the device.
     *
     * @param packageName
     * @return true if the app is installed, false otherwise.
     */
    public static boolean isAppInstalled(final @Nullable String packageName) {
        PackageManager packageManager = COMLibApp.getContext().getPackageManager();
        try {
            // Returns true only for packages that are both installed and enabled. A disabled
            // package gives false.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            UiLog.debug("Utils", "isAppInstalled",
                    "Unable to find package with name= " + packageName + ". " + e.getMessage());
        }

        return false;
    }

    /**
     * Checks if the application UI is currently visible.
     *
     * @return true if the application is in foreground or false otherwise.
     */
    public static boolean isApplicationInForeground() {
        // A tracked current activity is taken as proof of foreground without querying the system.
        if (BaseActivity.currentActivity != null) {
            UiLog.debug("Utils", "isApplicationInForeground", String.valueOf(true));
            return true;
        }

        Context context = COMLibApp.getContext();

        boolean hasRunningTasks = false;
        // getRunningTasks is only used below Lollipop. From Lollipop on, this method is false
        // whenever no activity is tracked.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // Only the package of the top task's base activity counts. Another app on top gives
            // false.
            hasRunningTasks = !taskInfo.isEmpty() && taskInfo.get(0).baseActivity.getPackageName().equals("sg.caltevia.tpg4gvoice");
        }
        LogHelper.log("hasRunningTasks=", hasRunningTasks, "Utils", "isApplicationInForeground");
        return hasRunningTasks;
    }

    public static boolean isBlankText(@NonNull String content) {
        // The caller must pass a non-null string. Whitespace-only content counts as blank.
        if (content.isEmpty()) return true;

        String trimmedText = CoreUtils.trimWhitespace(content);
        return trimmedText.isEmpty();
    }

    /**
     * Checks if one date is before another. This method will consider milliseconds and time if time parameter is true, otherwise it will discard them.
     *
     * @param dateToCheck    - date to check
     * @param includeSeconds - check date including time
     * @return returns true if date to check is before current date.
     */
    public static boolean isDateInPast(@Nullable final Date dateToCheck, boolean includeSeconds) {
        if (dateToCheck == null) return false;
        // Creates reference date
        Calendar reference = Calendar.getInstance();

        // Creates the date to be verified
        Calendar date = Calendar.getInstance();
        // The reference is "now". The result tells whether dateToCheck is before the current
        // moment.
        date.setTime(dateToCheck);

        // Both calendars drop the same fields, so the two sides are compared at the same
        // precision.
        if (!includeSeconds) {
            reference.clear(Calendar.HOUR);
            reference.clear(Calendar.MINUTE);
            reference.clear(Calendar.SECOND);
            reference.clear(Calendar.MILLISECOND);

            date.clear(Calendar.HOUR);
            date.clear(Calendar.MINUTE);
            date.clear(Calendar.SECOND);
            date.clear(Calendar.MILLISECOND);
        }

        // Returns if the date is in the past or not
        return date.before(reference);
    }

    /**
     * Files can be downloaded only with the storage permission (the same check the accept button
     * makes before accepting a file).
     */
    public static boolean canDownloadFiles() {
        return PermissionUtils.hasPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Verifies if the specified string contains white spaces only.
     *
     * @param text to be verified.
     * @return true if the string contains white spaces only, otherwise false.
     */
    public static boolean isWhitespaceOnly(final CharSequence text) {
        // Null and empty text count as whitespace-only.
        if (TextUtils.isEmpty(text)) return true;

        for (int i = 0; i < text.length(); i++) {
            // isSpaceChar accepts only Unicode space separators. Tabs and line breaks are not
            // space chars, so "\t" gives false here.
            if (!Character.isSpaceChar(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if all of the specified files exist.
     *
     * @param filePaths File paths.
     * @return True if all files exist or false otherwise.
     */
    public static boolean allFilesExist(@NonNull String... filePaths) {
        // Directories fail the check as well as missing paths. An empty argument list gives true.
        for (String filePath : filePaths) {
            File tempFile = new File(filePath);
            if (!tempFile.exists() || !tempFile.isFile()) return false;
        }
        return true;
    }

    /**
     * Checks if Google Play Services is available on this device.
     */
    public static boolean isGooglePlayServicesAvailable(final Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // Zero is the success result from the Play Services availability check against
        // the version this client was built with.
        return result == 0;
    }

    /**
     * Checks if the application is running from an sd card.
     *
     * @return true if running from sd card, otherwise false.
     */
    public static boolean isRunningFromSdCard() {
        PackageManager pm = COMLibApp.getContext().getPackageManager();

        // Try to find the application info and package flags. It should be very unlikely that this check will throw any exception but just in case.
        try {
            PackageInfo packageInfo = pm.getPackageInfo("sg.caltevia.tpg4gvoice", 0);

            int flags = packageInfo.applicationInfo.flags;
            // Both the flag bit and the mask are FLAG_EXTERNAL_STORAGE, so this is a single-bit
            // test.
            return ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                // The method getFilesDir().getAbsolutePath() sometimes throws exception
                String filesPath = COMLibApp.getContext().getFilesDir().getAbsolutePath();
                // This is a fallback guess from the files directory path. Internal app storage
                // under /data/ means not on the SD card.
                if (filesPath.startsWith("/data/")) {
                    return false;
                }
                return filesPath.contains("/mnt/")
                        || filesPath.contains(Environment.getExternalStorageDirectory().getPath());
            } catch (Throwable ignored) {
            }

            return false;
        }
    }

    /**
     * Checks if push notifications is enabled. Currently, it verifies if configuration for push registration is set and if Google Play Services service is available on this device.
     *
     * @return true if push notifications is enabled and service available or false otherwise.
     */
    public static boolean isPushNotificationsEnabled() {
        ConfigurationCache configurationCache = ConfigurationCache.INSTANCE;

        // Checks if push token notification registration is enabled
        Configuration configuration = configurationCache.configuration;
        int pushTokenRegistrationActive;
        if (configuration != null) {
            try {
                // A missing key is treated as 0, and so is a missing configuration. Either way
                // token registration is off.
                pushTokenRegistrationActive = configuration.getInt(
                        "/application/serviceproviderext/realtimepushnotification/pushtokenreg/pushtokenregactive");
            } catch (Configuration.ConfigNotFound notFound) {
                pushTokenRegistrationActive = 0;
            }
        } else {
            pushTokenRegistrationActive = 0;
        }

        boolean pushTokenNotificationRegistration = false;
        // Token registration counts as enabled only if the flag is positive and "/wcl/push/setup"
        // is non-empty.
        if (pushTokenRegistrationActive > 0) {
            // If push token notification registration setup is empty, push registration is considered disabled.
            Configuration setupConfiguration = configurationCache.configuration;
            String setup;
            if (setupConfiguration != null) {
                try {
                    setup = setupConfiguration.getString("/wcl/push/setup");
                } catch (Configuration.ConfigNotFound notFound) {
                    setup = "";
                }
            } else {
                setup = "";
            }
            pushTokenNotificationRegistration = !setup.isEmpty();
        }

        // When token registration is off, the plain push registration flag decides instead. A
        // missing key counts as false.
        if (!pushTokenNotificationRegistration) {
            // Checks if push notification registration is enabled
            Configuration registrationConfiguration = configurationCache.configuration;
            if (registrationConfiguration != null) {
                try {
                    pushTokenNotificationRegistration = registrationConfiguration.getBoolean(
                            "/application/serviceproviderext/pushnotification/pushregactive");
                } catch (Configuration.ConfigNotFound notFound) {
                    pushTokenNotificationRegistration = false;
                }
            }
        }

        // If push notifications isn't enabled, returns false
        if (!pushTokenNotificationRegistration) return false;

        // Checks if Google Play Services is available
        return AppUtils.isGooglePlayServicesAvailable(COMLibApp.getContext());
    }

    /**
     * Whether pushes come through the real-time push token registration (pushtokenregactive positive
     * and "/wcl/push/setup" set, the first test of isPushNotificationsEnabled). Those pushes name
     * their kind in the data ("action", "pnVersion"); otherwise the FCM message type does.
     */
    public static boolean usesActionData() {
        Configuration configuration = ConfigurationCache.INSTANCE.configuration;
        if (configuration == null) return false;
        try {
            return configuration.getInt("/application/serviceproviderext/realtimepushnotification/pushtokenreg/pushtokenregactive") > 0
                    && !configuration.getString("/wcl/push/setup").isEmpty();
        } catch (Configuration.ConfigNotFound notFound) {
            return false;
        }
    }

    /**
     * Checks if a specified service is running.
     *
     * @param serviceClassName the service to be verified
     * @return true if service is running or false otherwise.
     */
    public static boolean isServiceRunning(@NonNull String serviceClassName) {
        boolean isServiceRunning = false;
        final ActivityManager activityManager = (ActivityManager) COMLibApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return isServiceRunning;

        // Only the first 100 running services are inspected. A service past that limit reads as
        // not running.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
                isServiceRunning = true;
                break;
            }
        }
        return isServiceRunning;
    }

    public static boolean isYesterday(final long time) {
        final Calendar systemTime = Calendar.getInstance();
        final Calendar notificationTime = Calendar.getInstance();
        notificationTime.setTimeInMillis(time);

        // Stepping back one day handles month and year rollover. On 1 January, "yesterday" is 31
        // December of the previous year.
        systemTime.add(Calendar.DATE, -1);
        // Compares calendar fields in the default time zone, so any time within yesterday matches,
        // from midnight to the last millisecond.
        return (systemTime.get(Calendar.YEAR) == notificationTime.get(Calendar.YEAR)) &&
                (systemTime.get(Calendar.MONTH) == notificationTime.get(Calendar.MONTH)) &&
                (systemTime.get(Calendar.DATE) == notificationTime.get(Calendar.DATE));
    }

    /**
     * Locks the activity to its current orientation, taking the display rotation into account.
     *
     * @param activity the activity to have the orientation locked.
     */
    public static void lockOrientationToDevice(Activity activity) {
        if (activity == null) return;

        // The same rotation maps to different fixed orientations depending on whether the current
        // configuration is portrait or landscape. That is why both values are combined to keep the
        // screen as it currently is.
        int currentRotation = DeviceUtils.getDisplayRotation(activity);
        int currentOrientation = activity.getResources().getConfiguration().orientation;

        int requestedOrientation;
        switch (currentRotation) {
            case Surface.ROTATION_0:
                requestedOrientation = currentOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_90:
                requestedOrientation = currentOrientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                requestedOrientation = currentOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            // ROTATION_270 and any other value fall here.
            default:
                requestedOrientation = currentOrientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }

        activity.setRequestedOrientation(requestedOrientation);
    }

    public static void lockPortrait(Activity activity) {
        if (activity == null) return;

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Parses an ISO 8601 formatted date.
     */
    @Nullable
    public static Date parseIso8601Date(@Nullable String iso8601Date) {
        // Null input and unparsable text both return null. Only IllegalArgumentException from the
        // parser is caught.
        if (iso8601Date == null) {
            UiLog.error("Utils", "parseISO8601FormattedDate", "date is null");
            return null;
        }

        Date parsedDate;
        try {
            long timestamp = TimeZoneHelper.fromISO8601(iso8601Date);
            parsedDate = new Date(timestamp);
        } catch (IllegalArgumentException e) {
            LogHelper.log("Unable to parse date. ", iso8601Date, "Utils", "parseISO8601FormattedDate");
            parsedDate = null;
        }
        return parsedDate;
    }

    public static String addPackagePrefix(final String packageName) {
        if (TextUtils.isEmpty(packageName)) return packageName;
        // Names already carrying the prefix pass through unchanged, so calling this twice is
        // harmless.
        if (packageName.startsWith("sg.caltevia.tpg4gvoice")) return packageName;
        // No separator is inserted: ".Main" becomes "sg.caltevia.tpg4gvoice.Main".
        return TextUtils.concat("sg.caltevia.tpg4gvoice", packageName).toString();
    }

    /**
     * Starts an activity only if the intent can be resolved.
     *
     * @param context Context
     * @param intent Intent
     * @return Boolean whether this intent could be resolved to an activity
     */
    public static boolean safeStartActivity(@NonNull Context context, @NonNull Intent intent){
        // Resolving first avoids ActivityNotFoundException when no app handles the intent.
        if (canResolveIntent(context, intent)){
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Starts an activity from a Fragment so that:
     * <li>safety checks are in one place
     * <li>we don't crash!
     * @param fragment the Fragment that is changing from (or the one sending an Intent)
     * @param intent the Intent to which the user is being sent
     * @return  true if successful
     * 			false if not
     */
    public static boolean safeStartFragmentActivity(@NonNull final Fragment fragment, @NonNull Intent intent) {
        // Checked before getContext(), since a detached fragment has no context to resolve the
        // intent against.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            UiLog.warn("Utils", "safeStartActivity", "Fragment is not available");
            return false;
        }
        if (canResolveIntent(fragment.getContext(), intent)) {
            fragment.startActivity(intent);
            return true;
        } else
            return false;
    }

    /**
     * Converts a byte[] to a String.
     * @param content The data
     * @return The String
     */
    @NonNull
    public static String bytesToString(@Nullable byte[] content) {
        // Decodes with the platform default charset. Null gives "" rather than null.
        return content != null ? new String(content) : "";
    }

	/**
	 * Starts an activity for a result from a Fragment so that:
	 * <li>safety checks are in one place
	 * <li>we don't crash!
	 * @param fragment the Fragment that is changing from (or the one sending an Intent)
	 * @param intent the Intent to which the user is being sent
	 * @return  true if successful
	 *             false if not
	 */
    public static boolean safeStartFragmentActivityForResult(@NonNull final Fragment fragment, @NonNull Intent intent, int requestCode) {
        if (!CompatUtils.isFragmentAlive(fragment)) {
            UiLog.warn("Utils", "safeStartActivityForResult", "Fragment is not available");
            return false;
        }
        if (canResolveIntent(fragment.getContext(), intent)) {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } else
            return false;
    }

    /**
     * Checks if the service is not restricted and the engine core library is initialized.
     */
    public static boolean isServiceAvailable(final Context context) {
        boolean serviceNotRestricted = AppUtils.isNotRestricted(context);
        // Short-circuits, so the engine state is only queried when permissions are already
        // granted.
        return serviceNotRestricted && ((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized();
    }

    /**
     * Same as getStartOfToday, but for the given date. Midnight is in the default time zone.
     */
    public static Date getStartOfDay(Date date) {
        // build start (calendar)
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        dateCal.set(Calendar.HOUR_OF_DAY, 0);
        dateCal.set(Calendar.MINUTE, 0);
        dateCal.set(Calendar.SECOND, 0);
        dateCal.set(Calendar.MILLISECOND, 0);
        return dateCal.getTime();
    }

    /**
     * Converts a string to the {@code mode} given.
     * @param str the {@link String} to convert
     * @param mode the {@link InputType} capitalization flag.
     * @return the {@link String} transformed into the proper {@code mode}.
     */
    public static String applyCapitalization(String str, int mode) {
        // Empty or whitespace-only input is returned trimmed, without capitalization.
        String result = CoreUtils.trimWhitespace(str);
        if (TextUtils.isEmpty(result)) {
            return result;
        }

        // Only a single exact flag value is handled. A combination of flags falls to the default
        // branch and returns the trimmed text unchanged.
        switch (mode) {
            case InputType.TYPE_TEXT_FLAG_CAP_WORDS:
                // Capitalize each word.
                StringBuilder words = new StringBuilder();
                // Runs of whitespace collapse to one space, e.g. "hello   world" becomes "Hello
                // World".
                result = result.replaceAll("\\s+", " ");
                for (String word : result.split(" ")) {
                    // Only the first character is upper-cased. The rest of each word keeps its
                    // case, e.g. "mcDonald" becomes "McDonald".
                    words.append(word.substring(0, 1).toUpperCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale()));
                    if (word.length() > 1) {
                        words.append(word.substring(1));
                    }
                    words.append(" ");
                }

                result = CoreUtils.trimWhitespace(words.toString());
                break;
            case InputType.TYPE_TEXT_FLAG_CAP_SENTENCES:
                // Capitalize first word.
                StringBuilder sb = new StringBuilder(result.substring(0, 1)
                        .toUpperCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale()));

                if (result.length() > 1) {
                    sb.append(result.substring(1));
                }
                result = sb.toString();
                break;
            case InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS:
                // Capitalize all characters.
                result = result.toUpperCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
                break;
            default:
                // Ignore
                UiLog.logAssertException(new IllegalArgumentException("Unsupported mode: " + mode));
                break;
        }

        return result;
    }

    @UiThread
    public static void showSnackbar(@Nullable Activity activity, @StringRes int messageId, int length) {
        if (activity == null) return;

        // Anchors the snackbar on the activity's content root, so it works with any layout.
        View contentView = activity.findViewById(android.R.id.content);
        Snackbar.make(contentView, messageId, length).show();
    }

    public static boolean endsWithAnyIgnoreCase(String str, String... suffixes) {
        // Both sides are lower-cased with the app locale, so the match ignores case under that
        // locale's rules.
        str = str.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
        for (String suffix : suffixes) {
            if (str.endsWith(suffix.toLowerCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale()))) {
                return true;
            }
        }
        return false;
    }

    public static void vibrate() {
        long pattern[] = {100, 250, 100, 500}; // Vibration pattern in milliseconds
        Context context = COMLibApp.getContext();
        CompatUtils.vibrate(context, pattern);
    }

    /**
     * Check capabilities before copying to clipboard.
     *
     * @param context  The context.
     * @param label    User-visible label for the clip data. Can be Null.
     * @param text     The actual text in the clip. Can be Null.
     * @throws RuntimeException Thrown if the caller is not the current device default input method,
     *                          and therefore not allowed to copy the clip.
     */
    @UiThread
    public static void copyToClipboard(@Nullable Context context, @Nullable CharSequence label, @Nullable CharSequence text)
            throws RuntimeException {
        // The clip holds plain text only. The label is what the system may show, not part of the
        // copied content.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Closes a <code>Closeable</code> only if it is not {@code null}
     *
     * @param closeable The object to be closed.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed and logged. Other exceptions propagate.
                closeable.close();
            } catch (IOException e) {
                UiLog.warn("Utils", "closeQuietly", "Unable to close stream. Reason=" + e.getMessage());
            }
        }
    }

    /**
     * Returns an <code>Enum</code> by its String value.
     *
     * @param enumeration   The enum class type to which the given <code>value</code> belongs.
     * @param value         The string value of the enum.
     * @param defaultValue  The default value to be returned.
     * @return  The {@link Enum} equivalent to the given <code>value</code> or the <code>defaultValue</code>
     *          if cannot find the correspondent value.
     */
    public static <T extends Enum<T>> T enumValueOrDefault(Class<T> enumeration, String value, T defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            for (T enumValue : enumeration.getEnumConstants()) {
                // The match is exact and case-sensitive against name(), e.g. "red" does not match
                // RED. Null or empty value gives the default.
                if (enumValue.name().equals(value)) {
                    return enumValue;
                }
            }
        }

        return defaultValue;
    }

    /**
     * Runs flush and closeable quietly.
     *
     * @param os The object to be closed.
     */
    public static void flushAndCloseQuietly(@Nullable OutputStream os) {
        if (os != null) {
            try {
                // Flushed before close so buffered bytes are written. Close runs even if flush
                // throws.
                try {
                    os.flush();
                } finally {
                    os.close();
                }
            } catch (IOException e) {
                UiLog.warn("Utils", "closeQuietly", "Unable to close output stream. Reason=" + e.getMessage());
            }
        }
    }

    /**
     * Converts a character with diacritics to and returns it in it's base form.
     * @param c the character
     * @return the character's base form.
     */
    public static char toBaseLetter(final char c) {
        final Character base = accentMap.get(c);
        return base != null ? base : c;
    }

    /**
     * Calculates the number of days between two dates.
     *
     * @param from the {@link Date} from where the number of days starts counting. Do not consider the time zone
     *             when calculating.
     * @param to   the {@link Date} where the number of days ends. Do not consider the time zone when calculating.
     * @return the number of days between <code>from</code> and <code>to</code>.
     */
    public static int daysBetween(Date from, Date to) {
        // Both dates are moved to local midnight first, so time of day is ignored: 23:59 on the
        // 1st to 00:01 on the 3rd is 2 days.
        Date dateA = getStartOfDay(from);
        Date dateB = getStartOfDay(to);
        // Computed as from minus to, so the result is positive when from is later: from = 3rd, to
        // = 1st gives 2; swapped gives -2.
        long timeDifference = dateA.getTime() - dateB.getTime();
        // Rounded to the nearest whole day, so a daylight-saving hour does not change the count.
        return (int) Math.round(timeDifference / (double) DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Unlocks the current activity orientation, allowing any orientation.
     *
     * @param activity the activity to be unlocked.
     */
    public static void unlockOrientation(final Activity activity) {
        if (activity == null) return;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Converts a value in dp to pixels using the display density.
     *
     * @param dp the value in dp.
     * @return the value in pixels.
     */
    public static float dpToPx(float dp) {
        // 160 dpi is the baseline where 1 dp equals 1 px. At 480 dpi, 10 dp gives 30 px.
        return COMLibApp.getContext().getResources().getDisplayMetrics().densityDpi / 160.0F * dp;
    }

    /**
     * Calculates the number of milliseconds between two dates.
     *
     * @param from the {@link Date} from where the number of days starts counting. Do not consider the time zone
     *             when calculating.
     * @param to   the {@link Date} where the number of days ends. Do not consider the time zone when calculating.
     * @return the number of milliseconds between <code>from</code> and <code>to</code>.
     */
    public static long millisBetween(Date from, Date to) {
        // Unlike daysBetween, the result is always non-negative, whatever the argument order.
        return Math.abs(from.getTime() - to.getTime());
    }

    public static String getShortId() {
        String uniqueString = TempNameFactory.create(new StringBuilder(), "");
        int size = uniqueString.length();
        // Keeps the last 10 characters. The generated string must be at least 10 long, or
        // substring throws StringIndexOutOfBoundsException.
        return uniqueString.substring(size - 10, size);
    }

    public static String getAboutTitle() {
        String baseTitle = COMLibApp.getContext().getString(R.string.app_name);
        // Produces "<app name> v<version name> (<build number>)".
        return new StringBuilder(baseTitle)
                .append(" v").append(AppUtils.getAppVersionName())
                .append(" (").append("80138489").append(")")
                .toString();
    }

    /**
     * Returns this application SHA1
     *
     * @param context Context
     * @return SHA1
     */
    @NonNull
    public static String getAppSha1(final @NonNull Context context) {
        try {
            // An empty string is returned on every failure path, never null, to match @NonNull.
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info == null) {
                UiLog.warn("Utils", "getAppSHA1", "Null package info!");
                return "";
            }

            final Signature[] signatures = info.signatures;
            if (CollectionUtils2.isEmptyArray(signatures)) {
                UiLog.warn("Utils", "getAppSHA1", "Empty signatures list!");
                return "";
            }

            // Only the first signature is hashed. Extra signatures are ignored.
            return CryptUtils.getSHA1(signatures[0].toByteArray());
        } catch (final PackageManager.NameNotFoundException e) {
            UiLog.error("Utils", "getAppSHA1", "Error=" + e.getMessage());
            return "";
        }
    }

    public static String getAppVersionName() {
        String appVersion;
        try {
            // Falls back to "0.0.0" so callers always get a non-null version string.
            PackageInfo packageInfo = COMLibApp.getContext().getPackageManager().getPackageInfo("sg.caltevia.tpg4gvoice", 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            appVersion = "0.0.0";
        }
        return appVersion;
    }

    /**
     * Unlike getAppVersionName, a missing package is rethrown as an unchecked exception instead of
     * a default.
     */
    public static String getVersionNameOrThrow() {
        Context context = COMLibApp.getContext();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            return TextUtils.isEmpty("") ? version : version.replace("", "");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrieves the color defined by the resolved {@param attributeId} in the given {@param context}
     * theme. The color is returned as an integer value in the 8-bit per-component ARGB (alpha, red, green, blue)
     * format, e.g. 0xAARRGGBB.
     *
     * @param context
     * @param attributeId
     * @return Color as integer, e.g. 0xAARRGGBB
     */
    @ColorInt
    public static int getThemeColor(@NonNull Context context, @AttrRes int attributeId) {
        AttributeManager attributeManager = AttributeManager.INSTANCE;
        // The theme attribute is first resolved to a color resource id. That id is then looked up
        // with ContextCompat for compatibility across API levels.
        int resourceId = attributeManager.getResourceId(attributeId);
        return ContextCompat.getColor(context, resourceId);
    }

    /**
     * Returns a hexadecimal representation of a color.
     */
    @NonNull
    public static String colorToHex(@ColorInt int color) {
        // Alpha is masked off and six digits are always printed: 0x80FF0000 becomes "#FF0000", and
        // 0xFF0000FF becomes "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    @NonNull
    public static Date getCurrentDate() {
        return Calendar.getInstance().getTime();
    }

    @Nullable
    public static String getRcseServiceSetting() {
        String rcseSetting = null;
        SettingItem roamingItem = ((SettingsManagerImpl) SettingsManager.getInstance()).getFirstSetting("setting_activate_rcse_service");
        // With the activation setting present and enabled, its id is used. Otherwise the generic
        // setting is used. Both fall back to the roaming setting id, and the result may still be
        // null.
        if (roamingItem != null && roamingItem.isEnabled()) {
            rcseSetting = ((SettingsManagerImpl) SettingsManager.getInstance()).resolveSettingId("setting_activate_rcse_service");
            if (rcseSetting == null) {
                rcseSetting = ((SettingsManagerImpl) SettingsManager.getInstance()).resolveSettingId("setting_rcse_service_while_roaming");
            }
        } else {
            rcseSetting = ((SettingsManagerImpl) SettingsManager.getInstance()).resolveSettingId("setting_rcse_service");
            if (rcseSetting == null) {
                rcseSetting = ((SettingsManagerImpl) SettingsManager.getInstance()).resolveSettingId("setting_rcse_service_while_roaming");
            }
        }
        return rcseSetting;
    }

    public static Point getScreenSize(final int spaceWidth, final int spaceHeight) {
        // Use w = h as a safe solution -- first param is the width.
        Point size = new Point(spaceWidth, spaceWidth);
        BaseActivity activity = BaseActivity.currentActivity;
        if (!CompatUtils.isActivityAlive(activity)) {
            return size;
        }

        Display display = CompatUtils.getDisplay(activity);
        if (display == null) {
            UiLog.logAssertException(new IllegalArgumentException("Display must not be null."));
            return size;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Only the width comes from the display. The height is always the caller's spaceHeight.
        size.x = metrics.widthPixels;
        size.y = spaceHeight;
        return size;
    }

    /**
     * @return the application memory class in megabytes.
     */
    public static int getMemoryClassMb() {
        Context context = COMLibApp.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }

    /**
     * Gets the String value stored in a metadata entry.
     *
     * @param metaKey The key of the metadata.
     * @return The string value of the metadata.
     */
    public static @Nullable String getMetaDataString(@NonNull String metaKey) {
        try {
            Context context = COMLibApp.getContext();
            // A manifest without meta-data leaves metaData null. The NullPointerException from
            // that is caught below, and the method returns null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metadata = ai.metaData;
            return metadata.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            UiLog.warn("Utils", "getMetaEntry", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            UiLog.warn("Utils", "getMetaEntry", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return null;
    }

    @Nullable
    public static URI getMyUri() {
        URI myUri = null;
        try {
            // Lookup order: configuration cache first, then the stored "my_uri", then
            // "login_username".
            String uriFromConfiguration = ConfigurationCache.INSTANCE.getPublicUserIdentity();

            if (TextUtils.isEmpty(uriFromConfiguration)) {
                // If the configuration cache doesn't hold a URI, check if one is stored locally
                uriFromConfiguration = PreferencesManager.getUserInstance(true).getPreferences().getString("my_uri", "");

                if (TextUtils.isEmpty(uriFromConfiguration)) {
                    // If no URI is stored locally, use login_username
                    uriFromConfiguration = PreferencesManager.getUserInstance(true).getPreferences()
                            .getString("login_username", null);
                }
            }

            // Preferences are written and listeners notified only when the resolved string differs
            // from the cached URI. Repeated calls with the same value create no new URI and no
            // writes.
            if (cachedUri == null || !TextUtils.equals(cachedUri.getOriginalString(), uriFromConfiguration)) {
                // Stores the URI in the user preferences
                PreferencesManager preferences = PreferencesManager.getUserInstance(true);
                SharedPreferences.Editor editor = preferences.getEditor();
                editor.putString("my_uri", uriFromConfiguration);
                editor.apply();
                // Listeners are notified after apply(), so they read the new value from
                // preferences.
                preferences.notifyListeners("my_uri", uriFromConfiguration);

                cachedUri = UriUtils3.makeUri(uriFromConfiguration);
            }
            myUri = cachedUri;
        } catch (IllegalArgumentException iae) {
            // A value that cannot be made into a URI gives null here. cachedUri keeps whatever it
            // held before.
            UiLog.warn("Utils", "getMyPhoneNumber", "Exception on getMyPhoneNumber: " + iae.getMessage());
        }

        return myUri;
    }

    /**
     * Returns the user's MSISDN from the configuration, prefixed with "+".
     *
     * @return the phone number or an empty string if none is configured.
     */
    public static @NonNull String getMyPhoneNumber() {
        Configuration configuration = ConfigurationCache.INSTANCE.configuration;
        String msisdn;
        if (configuration != null) {
            try {
                msisdn = configuration.getString("/user/msisdn");
            } catch (Configuration.ConfigNotFound notFound) {
                msisdn = "";
            }
        } else {
            msisdn = "";
        }

        // A missing key, missing configuration and empty value all give "".
        if (TextUtils.isEmpty(msisdn)) return "";
        if (msisdn.startsWith("+")) return msisdn;
        // Adds "+" only when absent: "6512345678" becomes "+6512345678".
        return "+".concat(msisdn);
    }

    public static String getMyUriString() {
        URI uri = getMyUri();
        if (uri == null) {
            // Null here means no user identity could be resolved.
            return null;
        }

        return UriUtils3.getUserPart(uri);
    }

    /**
     * Returns the debug info string.
     *
     * @param withHtml Whether is HTML or not.
     * @return A string with debug info
     */
    public static String buildDebugInfo(boolean withHtml) {
        // The line separator is the only difference between the HTML and plain-text forms.
        final String br = withHtml ? "<br/>" : "\n";

        StringBuilder debugStringBuilder = new StringBuilder();

        Context context = COMLibApp.getContext();
        debugStringBuilder.append(getAboutTitle()).append(br)
                .append("Build ID").append(": ").append("3a902ddc011636f613ee9d347b2d6f25").append(br)

                .append("Android version").append(": ").append(Build.VERSION.SDK_INT).append(br).append(br)

                .append("Board").append(": ").append(Build.BOARD).append(br)
                .append("Bootloader").append(": ").append(Build.BOOTLOADER).append(br)
                .append("Brand").append(": ").append(Build.BRAND).append(br)
                .append("CPU_ABI").append(": ").append(
                        CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) ?
                                (Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "")
                                : Build.CPU_ABI
                ).append(br)
                .append("CPU_ABI2").append(": ").append(
                        CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) ?
                                (Build.SUPPORTED_ABIS.length > 1 ? Build.SUPPORTED_ABIS[1] : "")
                                : Build.CPU_ABI2
                ).append(br)
                .append("Device").append(": ").append(Build.DEVICE).append(br)
                .append("Display").append(": ").append(Build.DISPLAY).append(br);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        debugStringBuilder
                .append("Display width").append(": ").append(dm.widthPixels).append(br)
                .append("Display height").append(": ").append(dm.heightPixels).append(br)
                .append("Display density dpi").append(": ").append(dm.densityDpi).append(br);

        debugStringBuilder
                .append("Hardware").append(": ").append(Build.HARDWARE).append(br)
                .append("ID").append(": ").append(Build.ID).append(br)
                .append("Type").append(": ").append(DeviceUtils.getDeviceTypeName()).append(br)
                .append("Manufacter").append(": ").append(Build.MANUFACTURER).append(br)
                .append("Model").append(": ").append(Build.MODEL).append(br)
                .append("Telephony").append(": ").append(DeviceUtils.hasTelephony).append(br)
                .append("Mobile Data").append(": ").append(DeviceUtils.hasMobileData).append(br);

        List<SIMSlotInfo> slotInfoList = PlatformService.getInstance().deviceController().getTelephonyManager().getSIMSlotInfoList();
        int simTotalSlots = slotInfoList.size();
        for (SIMSlotInfo simSlotInfo : slotInfoList) {
            int simSlotIndex = simSlotInfo.getSlotId();
            // An IMEI line is printed per valid slot. The slot number is appended to the label
            // only when more than one slot exists, e.g. "IMEI 0" and "IMEI 1".
            if (simSlotIndex > -1) { // Index -1 is invalid
                debugStringBuilder
                        .append(br)
                        .append("IMEI")
                        .append(simTotalSlots > 1 ? " " + simSlotIndex : "")
                        .append(": ")
                        .append(simSlotInfo.getIMEI());
            }
        }

        debugStringBuilder
                .append(br).append("GooglePlayServices: ").append(isGooglePlayServicesAvailable(COMLibApp.getContext())).append(br)
                .append("DB UUID: ").append(PreferencesManager.getDefaultInstance().getPreferences().getString("db_uuid", "")).append(br);

        return debugStringBuilder.toString();
    }

    /**
     * Assumes a <= b. For example, clamp(15, 0, 10) = 10 and clamp(-3, 0, 10) = 0. If a > b, any x
     * below a returns a.
     */
    public static int clamp(int x, int a, int b) {
        if (x < a) {
            x = a;
        } else if (x > b) {
            x = b;
        }
        return x;
    }
}

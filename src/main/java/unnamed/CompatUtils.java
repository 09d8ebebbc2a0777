package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;
import androidx.core.app.AlarmManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.hardware.display.DisplayManagerCompat;
import androidx.fragment.app.Fragment;

/**
 * Compatibility helpers for the different Android SDK levels.
 */
public final class CompatUtils
{
    /**
     * @see android.text.StaticLayout.Builder
     */
    @NonNull
    public static StaticLayout createStaticLayout(@NonNull CharSequence source, @NonNull TextPaint paint, int width,
            @NonNull Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePad)
    {
        // StaticLayout.Builder exists from API 23 (M); older devices use the constructor below.
        if (isSdkAtLeast(23))
        {
            // Builder.setLineSpacing takes (add, mult), the reverse of the constructor's (mult,
            // add). Swapping them here would turn an extra 4px into a 4x multiplier.
            return StaticLayout.Builder
                    .obtain(source, 0, source.length(), paint, width)
                    .setAlignment(align)
                    .setLineSpacing(spacingAdd, spacingMult)
                    .setIncludePad(includePad)
                    .build();
        }
        return new StaticLayout(source, paint, width, align, spacingMult, spacingAdd, includePad);
    }

    /**
     * Convenience method for getting a visual enabled context.
     *
     * @param context
     *         The original context used to create a context for the primary display.
     * @param theme
     *         The resource ID for the visual context theme.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    @NonNull
    public static Context createVisualContext(@NonNull Context context, @StyleRes int theme)
    {
        final DisplayManagerCompat displayManager = DisplayManagerCompat.getInstance(context);
        final Display[] displays = displayManager.getDisplays();
        // With no display, the passed context comes back unchanged and is still non-visual, so
        // callers cannot rely on getting a window context.
        if (displays.length == 0)
        {
            Logs.logger.logError("CompatibilityUtils", "createVisualContextFromNonVisualContext",
                    "No Primary Display available. Could not create a visual context. themeResId=" + theme);
            return context;
        }

        Logs.logger.logInfo("CompatibilityUtils", "createVisualContextFromNonVisualContext",
                "Created a visual context from a non-visual context. themeResId=" + theme);

        // The first display returned is used as the primary one.
        final Display primaryDisplay = displays[0];
        final Context displayContext = context.createDisplayContext(primaryDisplay);

        // The window context is created for the TYPE_APPLICATION_OVERLAY window type.
        final Context windowContext = displayContext.createWindowContext(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
        // A theme of 0 means no theme is applied, and the window context keeps its default.
        if (theme != 0)
        {
            windowContext.setTheme(theme);
        }

        return windowContext;
    }

    /**
     * @see Html
     */
    public static Spanned fromHtml(String html)
    {
        // FROM_HTML_MODE_LEGACY gives the same parsing as the single-argument call used below N.
        if (isSdkAtLeast(Build.VERSION_CODES.N))
        {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        //noinspection deprecation
        return Html.fromHtml(html);
    }

    /**
     * Get a display associated with a given context.
     *
     * @param context
     *         The context used to get a display.
     * @return the {@link Display} associated with the context or {@code null} if there's no display associated with
     * the context.
     */
    @Nullable
    public static Display getDisplay(@NonNull Context context)
    {
        // From R the context reports its own display. This may be null for a context not tied to a
        // display; that case is logged and returned.
        if (isSdkAtLeast(Build.VERSION_CODES.R))
        {
            final Display display = context.getDisplay();
            if (display == null)
            {
                Logs.logger.logError("CompatibilityUtils", "getDisplay", "Context returned a null Display.");
            }
            return display;
        }

        final WindowManager wm;
        // An Activity's WindowManager belongs to the display that activity is on. Other contexts
        // fall back to the system WINDOW_SERVICE.
        if (context instanceof Activity)
        {
            wm = ((Activity) context).getWindowManager();
        }
        else
        {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // Returns null rather than throwing, so callers must handle null.
        if (wm == null)
        {
            Logs.logger.logError("CompatibilityUtils", "getDisplay",
                    "Context returned a null WindowManager. No Display is available.");
            return null;
        }

        //noinspection deprecation
        final Display display = wm.getDefaultDisplay();
        if (display == null)
        {
            Logs.logger.logError("CompatibilityUtils", "getDisplay", "WindowManager returned a null Display.");
        }
        return display;
    }

    /**
     * Adds the flags for PendingIntent mutability.
     *
     * <p>{@link Build.VERSION#SDK_INT} < {@link Build.VERSION_CODES#S} - none is applied.
     *
     * <p>{@link Build.VERSION#SDK_INT} >= {@link Build.VERSION_CODES#S} - {@link PendingIntent#FLAG_IMMUTABLE} is
     * applied.
     *
     * @see #applyFlags(int, boolean)
     */
    public static int withDefaultFlags(int flags)
    {
        return applyFlags(flags, false);
    }

    /**
     * Adds the flags for PendingIntent mutability, where {@link
     * Build.VERSION#SDK_INT} >= {@link Build.VERSION_CODES#S} {@link PendingIntent#FLAG_IMMUTABLE} is applied if {@code
     * mutate} is false, otherwise {@link PendingIntent#FLAG_MUTABLE} is applied.
     *
     * @param mutate
     *         {@code true} to prefer mutable pending intents, otherwise {@code false}.
     * @see PendingIntent#FLAG_MUTABLE
     * @see PendingIntent#FLAG_IMMUTABLE
     */
    public static int applyFlags(int flags, boolean mutate)
    {
        // Below S the flags are returned unchanged. From S, creating a PendingIntent requires an
        // explicit mutability flag, so one is always added. For example, FLAG_UPDATE_CURRENT with
        // mutate=false becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
        if (!isSdkAtLeast(Build.VERSION_CODES.S))
        {
            return flags;
        }
        return flags | (mutate ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Determine whether the current device has a specific SDK version or lower.
     *
     * @param api
     *         The SDK version (e.g. {@link Build.VERSION_CODES#JELLY_BEAN_MR2})
     * @return {@code true} if the specific SDK version or lower, otherwise {@code false}
     * @see Build.VERSION#SDK_INT
     */
    @ChecksSdkIntAtLeast(parameter = 0)
    public static boolean isSdkAtMost(int api)
    {
        // Inclusive bound: on API 30, isSdkAtMost(30) is true and isSdkBelow(30) is false.
        return Build.VERSION.SDK_INT <= api;
    }

    /**
     * Determine whether the current device has a specific SDK version or higher.
     *
     * @param api
     *         The SDK version (e.g. {@link Build.VERSION_CODES#JELLY_BEAN_MR2})
     * @return {@code true} if the specific SDK version or higher, otherwise {@code false}
     * @see Build.VERSION#SDK_INT
     */
    @ChecksSdkIntAtLeast(parameter = 0)
    public static boolean isSdkAtLeast(int api)
    {
        // Inclusive bound: on API 30, isSdkAtLeast(30) is true and isSdkAbove(30) is false.
        return Build.VERSION.SDK_INT >= api;
    }

    /**
     * Determine whether the current device has an SDK version higher than the specific one.
     *
     * @param api
     *         The SDK version (e.g. {@link Build.VERSION_CODES#JELLY_BEAN_MR2})
     * @return {@code true} if higher than the specific SDK version, otherwise {@code false}
     * @see Build.VERSION#SDK_INT
     */
    @ChecksSdkIntAtLeast(parameter = 0)
    public static boolean isSdkAbove(int api)
    {
        // Exclusive bound: on exactly the given api level this returns false.
        return Build.VERSION.SDK_INT > api;
    }

    /**
     * Determine whether the current device has an SDK version lower than the specific one.
     *
     * @param api
     *         The SDK version (e.g. {@link Build.VERSION_CODES#JELLY_BEAN_MR2})
     * @return {@code true} if lower than the specific SDK version, otherwise {@code false}
     * @see Build.VERSION#SDK_INT
     */
    @ChecksSdkIntAtLeast(parameter = 0)
    public static boolean isSdkBelow(int api)
    {
        // Exclusive bound: on exactly the given api level this returns false.
        return Build.VERSION.SDK_INT < api;
    }

    /**
     * Requests the system to close all open system dialogs (such as the notification drawer).
     *
     * <p>API level up to {@link Build.VERSION_CODES#R}:
     * {@link Context#sendBroadcast(Intent)} with {@link Intent#ACTION_CLOSE_SYSTEM_DIALOGS} action.
     *
     * <p>Higher API levels: nothing is sent, the system should hide the drawer.
     *
     * @param context
     *         context
     */
    @SuppressLint("MissingPermission")
    public static void hideNotificationDrawer(@NonNull Context context)
    {
        // From S the ACTION_CLOSE_SYSTEM_DIALOGS broadcast is restricted for apps, so it is only
        // sent up to R.
        if (isSdkAtMost(Build.VERSION_CODES.R))
        {
            Logs.logger.logDebug("CompatibilityUtils", "hideNotificationDrawer", "Hiding notification drawer");
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        else
        {
            Logs.logger.logDebug("CompatibilityUtils", "hideNotificationDrawer",
                    "System should hide notification drawer.");
        }
    }

    /**
     * Determine whether the given input {@link Activity} is alive, i.e. neither finishing nor destroyed.
     *
     * @param activity
     *         The given input activity (maybe {@code null})
     * @return The check result indicating whether the given input {@link Activity} is alive.
     */
    public static boolean isActivityAlive(@Nullable Activity activity)
    {
        // Evaluated left to right, so a null activity never reaches the other two calls.
        return activity != null &&
                !activity.isFinishing() &&
                !activity.isDestroyed();
    }

    /** The activity's back navigation, while it is alive (a toolbar's back icon may fire late). */
    public static void onBackPressed(@Nullable Activity activity)
    {
        if (isActivityAlive(activity)) {
            activity.onBackPressed();
        }
    }

    /**
     * Determine whether the given input {@link Fragment} is available.
     *
     * @param fragment
     *         The given input fragment (maybe {@code null}).
     * @return The check result indicating whether the given input {@link Fragment} is available.
     */
    public static boolean isFragmentAlive(@Nullable Fragment fragment)
    {
        // Order matters: the null check guards every later call. A fragment without a created view
        // counts as not alive, even when it is added.
        return fragment != null &&
                fragment.getView() != null &&
                fragment.isAdded() &&
                !fragment.isDetached() &&
                isActivityAlive(fragment.getActivity());
    }

    /**
     * Determine whether the screen is interactive.
     *
     * @param powerManager
     *         The instance of {@link PowerManager} of current device.
     * @return {@code true} if the screen is interactive, otherwise {@code false}.
     */
    @SuppressLint("NewApi")
    public static boolean isScreenInteractive(@NonNull PowerManager powerManager)
    {
        // isInteractive() exists from KITKAT_WATCH (API 20); isScreenOn() is the older equivalent.
        return isSdkAtLeast(Build.VERSION_CODES.KITKAT_WATCH) ? powerManager.isInteractive() :
                powerManager.isScreenOn();
    }

    /**
     * Create a new SoundPool with a single stream to play an event-sound, using the creator available for the OS
     * version.
     *
     * @return SoundPool object
     */
    @NonNull
    public static SoundPool createSoundPool()
    {
        // Below Lollipop use deprecated creator
        if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
        {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .build();
            // With a single stream, starting a new sound while one is playing stops the playing
            // one instead of mixing them.
            return new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
        }
        // Pre-Lollipop path: one stream on the DTMF stream type, with source quality 0.
        return new SoundPool(1, AudioManager.STREAM_DTMF, 0);
    }

    /**
     * normalize phone number
     *
     * @param number
     *         original number
     * @return normalized number
     */
    public static String normalizePhoneNumber(String number)
    {
        String normalize;
        // From LOLLIPOP the platform normalizer is used. The loop below keeps digits and a leading
        // '+', maps letters to keypad digits, and drops everything else.
        if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
        {
            normalize = PhoneNumberUtils.normalizeNumber(number);
        }
        else
        {
            // On this path, null and empty input both give "".
            if (TextUtils.isEmpty(number))
            {
                return "";
            }

            StringBuilder builder = new StringBuilder();
            int len = number.length();

            for (int i = 0; i < len; i++)
            {
                char c = number.charAt(i);
                // Character.digit() supports ASCII and Unicode digits (fullwidth, Arabic-Indic, etc.)
                int digit = Character.digit(c, 10);
                if (digit != -1)
                {
                    // Appends the digit's numeric value, so a fullwidth '１' becomes "1".
                    builder.append(digit);
                }
                else if (builder.length() == 0 && c == '+')
                {
                    // '+' is kept only as the first output character. For example, "+65 1234"
                    // becomes "+651234", while "1+2" becomes "12".
                    builder.append(c);
                }
                else if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z'))
                {
                    // Any ASCII letter restarts normalization on the whole input with letters
                    // converted to keypad digits, e.g. "1-800-FLOWERS" becomes "18003569377". The
                    // converted string has no letters, so the recursion ends after one level.
                    return normalizePhoneNumber(PhoneNumberUtils.convertKeypadLettersToDigits(number));
                }
            }
            normalize = builder.toString();
        }
        return normalize;
    }

    /**
     * Reads a boolean value from a Parcel.
     * <p>
     * Prior to Android 10, no readBoolean method was provided.
     *
     * @param parcel
     *         The parcel in which the boolean value should be read.
     * @return The boolean value read from the Parcel.
     */
    public static boolean readBoolean(Parcel parcel)
    {
        // Before Q the value is read as an int where any non-zero value is true. It must pair with
        // writeBoolean in this class, which writes 1 or 0.
        return isSdkAtLeast(Build.VERSION_CODES.Q) ? parcel.readBoolean() : parcel.readInt() != 0;
    }

    /**
     * Removes the global layout listener, but only while the observer is still alive.
     */
    @SuppressLint("NewApi")
    public static void removeLayoutListener(ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener)
    {
        // Removing a listener from a dead observer throws IllegalStateException, so a dead
        // observer is left untouched.
        if (!observer.isAlive())
        {
            return;
        }
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * set a dedicated alarm.
     */
    public static void setAlarm(@NonNull Context context, int type, long triggerAtMillis,
            @NonNull PendingIntent operation)
    {
        try
        {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A missing alarm service is only logged, and no alarm is set.
            if (alarmManager == null)
            {
                Logs.logger.logError("CompatibilityUtils", "setAlarm", "Invalid alarm manager!");
                return;
            }

            // setAndAllowWhileIdle lets the alarm fire during Doze from M; on older versions it is
            // a plain set.
            AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, type, triggerAtMillis, operation);
        }
        catch (Exception e)
        {
            // Failures are reported but not rethrown, so the caller gets no signal that the alarm
            // was not set.
            Logs.logger.logRuntimeException(new RuntimeException("Unable to set alarm! type=" + type +
                    ", triggerAtMillis=" + triggerAtMillis + ", cause=" + e.getMessage()));
        }
    }

    /**
     * Sets or clears the light status bar flags of the given window. Does nothing on
     * {@link Build.VERSION_CODES#LOLLIPOP_MR1} and lower.
     */
    @UiThread
    public static void setLightStatusBar(boolean isLight, @NonNull Window window)
    {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from M (API 23), so API 22 and lower return
        // without touching the window.
        if (isSdkAtMost(Build.VERSION_CODES.LOLLIPOP_MR1))
        {
            return;
        }
        final View decorView = window.getDecorView();
        final int systemUiVisibility = decorView.getSystemUiVisibility();

        // The status bar counts as light only when both the light status bar flag and the system bar
        // background flag are set.
        final boolean containsFullscreen = Bits.intersects(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, systemUiVisibility);
        final boolean containsVisible = Bits.intersects(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, systemUiVisibility);

        final boolean whiteStatusBar = containsFullscreen && containsVisible;

        if (isLight)
        {
            if (!whiteStatusBar)
            {
                decorView.setSystemUiVisibility(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                        | systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        else
        {
            if (whiteStatusBar)
            {
                decorView.setSystemUiVisibility(systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Change the color of the status bar to the given color resource.
     * For a dark color, the light status bar flags are cleared so the icons become white.
     *
     * @param colorResId
     *         The color resource of the status bar.
     */
    @UiThread
    public static void setStatusBarColorRes(@NonNull Activity activity, @ColorRes int colorResId)
    {
        setStatusBarColor(activity, ContextCompat.getColor(activity, colorResId));
    }

    /**
     * Change the color of the status bar to the given color.
     * For a dark color, the light status bar flags are cleared so the icons become white.
     *
     * @param color
     *         The color of the status bar.
     */
    @UiThread
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color)
    {
        if (!isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
        {
            return;
        }

        final Window window = activity.getWindow();
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        // Luminance below 0.25 counts as dark: mid grey 0x808080 is about 0.22 and counts as dark,
        // while white is 1.0. Only dark colours change the light flag; a light colour leaves it as
        // it was.
        final boolean isColorDark = ColorUtils.calculateLuminance(color) < 0.25;
        if (isColorDark)
        {
            Logs.logger.logDebug("CompatibilityUtils", "setStatusBarColorFromColor",
                    "Status bar color was updated with a dark color. Updating LightStatusBar flag so icons become white.");
            CompatUtils.setLightStatusBar(false, window);
        }
    }

    /**
     * Use with caution. Runs startForegroundService, catching failures on
     * {@link Build.VERSION_CODES#S} and lower.
     *
     * @param context
     *         The anchor context used to create the foreground service
     * @param ssIntent
     *         The intent that will be used to start the foreground service
     * @return True if foreground service was started, otherwise false
     */
    public static boolean startForegroundServiceCompat(@NonNull Context context, @NonNull Intent ssIntent)
    {
        // Above S the call is not wrapped, so any exception reaches the caller. Up to S, failures
        // are reported and false is returned.
        if (!isSdkAtMost(Build.VERSION_CODES.S))
        {
            ContextCompat.startForegroundService(context, ssIntent);
            return true;
        }

        try
        {
            ContextCompat.startForegroundService(context, ssIntent);
            return true;
        }
        catch (Exception ex)
        {
            Logs.logger.logRuntimeException(new RuntimeException(ex));
            return false;
        }
    }

    /**
     * Trigger vibration with platform specific API. This method requires {@link android.Manifest.permission#VIBRATE}
     * permission in the manifest file.
     *
     * @param context
     *         The context used to get the vibrator service.
     * @param pattern
     *         The pattern for the vibration.
     */
    @SuppressLint("MissingPermission")
    public static void vibrate(@NonNull Context context, long[] pattern)
    {
        // Without a vibrator service the call does nothing.
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null)
        {
            return;
        }

        if (isSdkAtLeast(Build.VERSION_CODES.O))
        {
            // Repeat index -1 plays the pattern once. The pattern starts with an off delay, then
            // alternates on and off durations in ms, e.g. {0, 200, 100, 200} buzzes twice.
            v.vibrate(VibrationEffect.createWaveform(pattern, -1));
        }
        else
        {
            //deprecated in API 26
            //noinspection deprecation
            v.vibrate(pattern, -1);
        }
    }

    /**
     * Writes a boolean value into the Parcel object. If Build.VERSION is prior to Q,
     * no writeBoolean method was provided.
     *
     * @param parcel
     *         The parcel in which the boolean value should be written.
     * @param val
     *         The boolean value to write.
     */
    public static void writeBoolean(Parcel parcel, boolean val)
    {
        if (isSdkAtLeast(Build.VERSION_CODES.Q))
        {
            parcel.writeBoolean(val);
        }
        else
        {
            // Before Q the encoding is 1 or 0, which readBoolean here decodes with != 0.
            parcel.writeInt(val ? 1 : 0);
        }
    }

    /**
     * Shows in the counter view how many characters of a limited text field are left.
     *
     * @param text
     *         The current text of the field.
     * @param counterView
     *         The view that shows the count.
     * @param maxLength
     *         The most characters the field takes.
     */
    public static void updateCounter(@NonNull String text, @NonNull TextView counterView, int maxLength)
    {
        counterView.setText(String.valueOf(maxLength - text.length()));
    }
}

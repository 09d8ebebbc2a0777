package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Static helpers of the avatar image cache ({@link AvatarBitmapCache}) and of the texts shown
 * beside avatars.
 */
public final class ImageCache2 {

    private ImageCache2() {
    }

    /**
     * AvatarBitmapCache is built on first use; touching it here makes sure it exists before a
     * request that skips the image cache.
     */
    public static void ensureInitialized() {
        AvatarBitmapCache.INSTANCE.getClass();
    }

    /**
     * Drops the avatar bitmaps held, so the next draw decodes them again.
     */
    public static void invalidate() {
        AvatarBitmapCache cache = AvatarBitmapCache.INSTANCE;
        synchronized (cache) {
            cache.cachedResId = 0;
            cache.cachedBitmap = new WeakReference<>(null);
            cache.defaultBitmap = null;
        }
    }

    public static void clear() {
        invalidate();
    }

    /**
     * The own status icon is not shown; the avatar it sits on is redrawn from fresh bitmaps.
     */
    public static void refreshStatus() {
        invalidate();
    }

    /**
     * The short icon orders all hold the same values, so the standard order is kept.
     */
    public static boolean useCompactOrder() {
        return false;
    }

    /**
     * True when the system animator duration scale is 0 (animations turned off).
     */
    public static boolean isAnimationDisabled() {
        Context context = WmcApplication.getContext();
        if (context == null) {
            return false;
        }
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    /**
     * "first, second", or the one that is not empty; "" when both are empty.
     */
    public static String formatAddress(@Nullable String first, @Nullable String second) {
        return joinTexts(first, second);
    }

    public static String joinTexts(@Nullable String first, @Nullable String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + ", " + second;
    }

    public static boolean samePhoneNumbers(@Nullable List<?> first, @Nullable List<?> second) {
        return Objects.equals(first, second);
    }

    public static boolean sameEmails(@Nullable List<?> first, @Nullable List<?> second) {
        return Objects.equals(first, second);
    }
}

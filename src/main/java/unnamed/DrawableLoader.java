package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Helper class for loading drawables.
 */
public final class DrawableLoader {

    // Cleared once AppCompat classes turn out to be missing, so that the
    // framework classes are used from then on.
    public static volatile boolean useAppCompatResources = true;

    /**
     * Loads a drawable.
     *
     * @param applicationContext - The context whose package is compared with the target one
     * @param context            - The context to load the drawable (usually the context of the target layout)
     * @param drawableId         - The drawable's resource id
     * @param theme              - The theme to use (or null to use the context one)
     * @return - The loaded Drawable
     */
    public static Drawable loadDrawable(Context applicationContext, final Context context,
                                        @DrawableRes int drawableId, @Nullable Resources.Theme theme) {
        // AppCompat is tried first only while the flag is still set.
        try {
            if (useAppCompatResources) {
                // A wrapper is created only when an explicit theme is given.
                final Context wrapper =
                        theme != null ? new ContextThemeWrapper(context, theme) : context;
                return AppCompatResources.getDrawable(wrapper, drawableId);
            }
        } catch (NoClassDefFoundError e) {
            // Fall back to the framework classes from now on
            useAppCompatResources = false;
        } catch (IllegalStateException e) {
            // When the context belongs to another package, loading falls back to ContextCompat. In
            // the same package the error is rethrown.
            if (!applicationContext.getPackageName().equals(context.getPackageName())) {
                return ContextCompat.getDrawable(context, drawableId);
            }
            throw e;
        } catch (Resources.NotFoundException e) {
            // Fall through to ResourcesCompat
        }
        // Reached after a missing AppCompat class, a NotFoundException, or a cleared flag. The
        // context's theme is used when none is given.
        final Resources.Theme curTheme = theme != null ? theme : context.getTheme();
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, curTheme);
    }
}

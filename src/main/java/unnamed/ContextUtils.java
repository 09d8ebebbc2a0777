package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.themes.ThemesManager;

/**
 * Helpers for the contexts that code outside an activity works with.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * Readies a context that is no activity (the application's) for reading the theme's attributes
     * (AttributeManager resolves them against the application context): it takes the app's current
     * theme, the way ApplicationThemesManager.setTheme2 applies a new one. A theme id of 0 leaves
     * the context as it is.
     */
    public static void prepare(@NonNull Context context) {
        int theme = ThemesManager.getInstance().getThemeResId();
        if (theme == 0) {
            return;
        }
        context.setTheme(theme);
        context.getTheme().applyStyle(theme, true);
    }
}

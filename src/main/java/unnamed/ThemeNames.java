/*
 * Two parallel one-entry arrays: a theme key and the style name at the same index.
 */
package unnamed;

public final class ThemeNames {
    public static final String[] themeKeys = {
            "theme_tpg_base",
    };

    public static final String[] themeStyles = {
            "Theme_Tpg_Base",
    };
}

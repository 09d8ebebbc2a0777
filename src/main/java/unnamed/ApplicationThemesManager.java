package unnamed;

import androidx.annotation.StyleRes;
import androidx.annotation.VisibleForTesting;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * This class manages the application themes
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class ApplicationThemesManager implements ThemeResProvider {

    public int state = 0;

    public int selectedIndex;

    /**
     * List with all the application themes style resources.
     */
    public List<Integer> themeStyles = new ArrayList<>();

    /**
     * List with all the application themes names resources.
     * The names will be used in the settings screen.
     */
    public List<Integer> themeNames = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may subscribe while refresh() is iterating without a
     * ConcurrentModificationException.
     */
    public List<Refreshable> listeners = new CopyOnWriteArrayList<>();

    public ApplicationThemesManager() {

        // Check if the number of themes and there names are valid
        if (ThemeNames.themeStyles.length != ThemeNames.themeKeys.length) {
            throw new IllegalArgumentException(
                    "loadApplicationThemes. The number of styles needs to be the same as the number of names");
        }

        // Add the themes information to the list
        themeStyles.clear();
        themeNames.clear();
        // themeStyles and themeNames stay index-aligned with ThemeNames. A zero resource id aborts
        // construction.
        for (int i = 0; i < ThemeNames.themeStyles.length; i++) {
            int styleResourceId = AppUtils.getResourceIdFromClass(StyleIds.class, ThemeNames.themeStyles[i]);
            int nameResourceId = AppUtils.getResourceIdByName(ThemeNames.themeKeys[i]);
            if (styleResourceId == 0) {
                throw new IllegalArgumentException("loadApplicationThemes. Invalid theme style resource id");
            }
            if (nameResourceId == 0) {
                throw new IllegalArgumentException("loadApplicationThemes. Invalid theme name resource id");
            }

            themeStyles.add(styleResourceId);

            themeNames.add(nameResourceId);
        }

        // Restores the saved choice, or 0 when the saved key matches no theme.
        selectedIndex = findSavedThemeIndex();
    }

    @StyleRes
    @Override
    public int getThemeResId() {
        // An index past the end re-applies the theme, then falls back to the stored THEMES setting
        // through index -1.
        if (selectedIndex >= themeStyles.size()) {
            ThemeSettings.applyApplicationTheme();
            selectedIndex = -1;
        }
        // A negative index means no list entry is selected, so the setting value is used instead.
        return selectedIndex < 0
                ? ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.APP_THEME)
                : themeStyles.get(selectedIndex);
    }

        /**
         * Gets the saved application theme index. If no theme is found the default value will be returned
         *
         * @return the selected application theme index
         */
        public final int findSavedThemeIndex() {
            // Defaults to 0, the first theme, when the saved name matches no key.
            int index = 0;

            for (int i = 0; i < ThemeNames.themeKeys.length; i++) {
                // The saved name itself defaults to the first key, which also yields 0.
                if (ThemeNames.themeKeys[i].equals(
                        PreferencesManager.getUserInstance(false).getPreferences().getString("application_theme_name", ThemeNames.themeKeys[0]))) {
                    index = i;
                    break;
                }
            }

            return index;
        }


    /**
     * Sets the new theme style to be used by the application.
     *
     * @param styleResId the theme style resource identifier
     */

    public void setTheme2(@StyleRes int styleResId) {
        // Find the correct theme
        selectedIndex = themeStyles.indexOf(styleResId);
        // styleResId must be in themeStyles. Otherwise indexOf gives -1 and this array access
        // throws.
        String settingName = ThemeNames.themeKeys[selectedIndex];
        String defPref = settingName;
        PreferencesHelper.savePreference(PreferencesManager.getUserInstance(false), "application_theme_name", settingName, "application_theme_name", defPref);

        // Set the theme
        boolean debugMode = WmcApplication.debugMode;
        // setTheme, then applyStyle with force=true, so the style overrides attributes already in
        // the context theme.
        COMLibApp.getContext().setTheme(styleResId);
        COMLibApp.getContext().getTheme().applyStyle(styleResId, true);

        // Notify all subscribed listeners theme has been applied
        for (Refreshable listener : listeners) {
            // Listeners are told only after the new style is applied and saved.
            listener.refresh();
        }

    }

    public void addThemeListener(Refreshable listener) {
        UiLog.debug( "ThemesManagerImpl", "subscribeThemeChanges", "");
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unsubscribeThemeChanges(Refreshable listener) {
        listeners.remove(listener);
    }
}

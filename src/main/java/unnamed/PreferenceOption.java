/*
 * A settings option whose index decides what dispatch does, and the four shared instances cover
 * indexes 0 to 3.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.Settings;

public final class PreferenceOption implements CheckableAction, ActionDispatcher, FragmentProvider {
    public static final PreferenceOption DEFAULT_OPTION = new PreferenceOption(0);
    public static final PreferenceOption PREVIEW_STICKERS_OPTION = new PreferenceOption(1);
    public static final PreferenceOption OPTION_TWO = new PreferenceOption(2);
    public static final PreferenceOption OPTION_THREE = new PreferenceOption(3);

    public final int index;

    public PreferenceOption(int index) {
        this.index = index;
    }

    @Override
    public void dispatch() {
        // Only index 1 has its own case, which replaces the preview_stickers_on_tap preference.
        // Every other index, including 0, 2 and 3, updates reporting_enabled and marks that
        // setting invalidated.
        switch (index) {
            default:
                AppSettingsHelper.updateSetting(PreferencesManager.getUserInstance(false), "reporting_enabled", "reporting_enabled", null).notifySettingInvalidated(Settings.APPSETTINGS_REPORTINGENABLED);
                break;
            case 1:
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "preview_stickers_on_tap", "preview_stickers_on_tap", null);
                break;
        }
    }

    @Override
    public boolean isAvailable() {
        // Refreshes CallSettings as a side effect, then returns false whatever the outcome.
        CallSettings.refresh();
        return false;
    }

    @Override
    public Fragment getFragment() {
        // A new fragment is created on each call.
        return new VoWifiMainSettingsFragment();
    }
}

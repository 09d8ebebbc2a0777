/*
 * Reads call and video settings from the settings manager, with user preferences able to force the
 * OIR and TIR modes.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public abstract class SettingsOverrides {

    /**
     * A source-only marker with no members; it carries nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OverrideMode {}

    /**
     * @return The current OIR override mode.
     */
    public static @NonNull
    AppSettingsDefinitions.OIROverride getOirOverride() {
        // A stored ordinal in the valid range takes precedence over the setting, while the default
        // -1 or any out-of-range value falls back to the setting. For an enum of three constants,
        // a stored 1 returns values()[1], while 3 or -1 returns the setting value.
        AppSettingsDefinitions.OIROverride overriddenValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_OIR_MODE);
        int oirOverride = PreferencesManager.getUserInstance(false).getInt("oir_override", -1);
        if(oirOverride < 0 || oirOverride >= AppSettingsDefinitions.OIROverride.values().length) {
            return overriddenValue;
        } else {
            return AppSettingsDefinitions.OIROverride.values()[oirOverride];
        }
    }

    /**
     * @return The current TIR override mode.
     */
    public static @NonNull
    AppSettingsDefinitions.TIROverride getTirOverride() {
        // Same rule as getOirOverride, using the tir_override preference.
        AppSettingsDefinitions.TIROverride overriddenValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_TIR_MODE);
        int tirOverride = PreferencesManager.getUserInstance(false).getInt("tir_override", -1);
        if(tirOverride < 0 || tirOverride >= AppSettingsDefinitions.TIROverride.values().length) {
            return overriddenValue;
        } else {
            return AppSettingsDefinitions.TIROverride.values()[tirOverride];
        }
    }

    public static @NonNull
    AppSettingsDefinitions.VideoQuality getVideoQuality() {
        // Cellular and wideband qualities are read from separate keys.
        return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.VIDEO_QUALITY_CELLULAR);
    }

    public static @NonNull
    AppSettingsDefinitions.VideoQuality getHdVideoQuality() {
        return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.VIDEO_QUALITY_WIDEBAND);
    }

    /**
     * Call log messages option.
     *
     * @return {@code true} if this setting is set to on
     */
    public static boolean isOptionEnabledFirst() {
        return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.CALL_LOG_MESSAGES_VALUE);
    }

    public static boolean isOptionEnabledSecond() {
        // Returns the current value of the CALL_SHOW_MY_CALLER_ID_VALUE setting as a boolean.
        return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.CALL_SHOW_MY_CALLER_ID_VALUE);
    }

    public static void setDontInterceptNextCall(boolean on) {
        // Writes through the user preferences instance obtained with true, whereas the override
        // getters read through the one obtained with false.
        PreferencesManager.getUserInstance(true).putBoolean("preferences_calls_cs_dont_intercept_next", on);

    }
}

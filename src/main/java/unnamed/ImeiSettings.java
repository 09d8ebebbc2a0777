package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImeiSettings {

    /** Persists the IMEI in the default preferences store under "settings_imei". */
    public static void saveSettingsImei(@NonNull String value) {
        PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(), "settings_imei", value, "settings_imei", value);
    }

    /**
     * Persists (or clears, when {@code null}) the temporary IMEI.
     * When cleared the stored value is replaced with {@code null}.
     */
    public static void saveTemporaryImei(@Nullable String value) {
        if (value == null) {
            // A null value is stored through replacePreference instead, so savePreference only
            // receives non-null values from here.
            PreferenceUtils.replacePreference(PreferencesManager.getDefaultInstance(), "temporary_imei", "temporary_imei", null);
            return;
        }
        PreferencesHelper.savePreference(PreferencesManager.getDefaultInstance(), "temporary_imei", value, "temporary_imei", value);
    }

}

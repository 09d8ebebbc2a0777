package unnamed;

import androidx.annotation.NonNull;

/**
 * The settings manager as SettingsManager.getInstance() hands it out; SettingsManagerImpl is the
 * implementation, and callers cast to it.
 */
public interface SettingsProvider {

    /** The setting's declared default value. */
    <T> T getSettingValue(@NonNull SettingKey<T> key);

    /** The setting's current value (its default while the setting is not visible). */
    <T> T getCurrentValue(@NonNull SettingKey<T> key);

    /** Attaches a listener to every occurrence of the setting. */
    void setListener(@NonNull String settingId, @NonNull FragmentEntry listener);
}

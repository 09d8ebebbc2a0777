/*
 * Callback told the name of a setting and its new value.
 */
package unnamed;

public interface SettingChangeListener {
    void onChanged(@androidx.annotation.NonNull String setting, boolean value);
}

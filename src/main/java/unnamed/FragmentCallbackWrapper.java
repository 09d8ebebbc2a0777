/*
 * A FragmentEntry tied to a result key. When it is attached to a fragment, it passes that fragment
 * to a SettingsInitializer so a setting state change is reported.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class FragmentCallbackWrapper extends FragmentEntry {
    public final SettingsInitializer listener;

    public FragmentCallbackWrapper(SettingsInitializer SettingsInitializer, String resultKey) {
        super(resultKey);
        listener = SettingsInitializer;
    }

    @Override
    public void attachTo(Fragment fragment) {
        listener.notifyOnSettingStateChanged(fragment);
    }
}

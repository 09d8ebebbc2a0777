/*
 * Fragment entry that, when attached to a fragment, passes that fragment to its initializer's
 * notifyOnSettingStateChanged; the name goes to the parent class.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class FragmentAttachHandler extends FragmentEntry {
    public final SettingsInitializer listener;

    public FragmentAttachHandler(SettingsInitializer entryCallback, String name) {
        super(name);
        this.listener = entryCallback;
    }

    @Override
    public void attachTo(Fragment fragment) {
        this.listener.notifyOnSettingStateChanged(fragment);
    }
}

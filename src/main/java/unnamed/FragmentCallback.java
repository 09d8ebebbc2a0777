/*
 * A named fragment entry that, on attach, asks its owner to notify the parent fragment of setting
 * state changes.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public class FragmentCallback extends FragmentEntry {

    public final SettingsInitializer owner;

    public FragmentCallback(SettingsInitializer owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void attachTo(Fragment parent) {
        owner.notifyOnSettingStateChanged(parent);
    }
}

/*
 * Settings toggle that mirrors the Control master switch: getValue reads it from the
 * ControlManager singleton and updateState writes the checked state back to it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * This setting item is responsible for turning Control on/off
 */

public class ControlToggleItem extends ForwardingToggleSetting.ToggleActionBase {
    /**
     * The fragment is neither stored nor used; all state comes from the manager singleton, which
     * both methods cast to ControlManagerImpl.
     */
    public ControlToggleItem(SettingsExternalFragment settingsFragment) {
    }

    @NonNull
    @Override
    public Boolean getValue() {
        return ((ControlManagerImpl) ControlManager.getInstance()).isMasterSwitchEnabled();
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean isChecked) {
        // Throws NullPointerException, before the switch changes, if the shared instance provider
        // has no instance.
        Objects.requireNonNull(SharedInstanceProvider.getInstance());
        ((ControlManagerImpl) ControlManager.getInstance()).setMasterSwitchEnabled(isChecked);
    }
}

/*
 * Serves as one checked-change listener for two kinds of rows, picked by the constructor that
 * built it. Kind 0 passes the new checked state to the toggle setting's behaviour, along with the
 * adapter's fragment. Any other kind flips a Wi-Fi calling subscription's active flag and posts
 * the change.
 */
package unnamed;

import android.widget.CompoundButton;

import java.util.Objects;

public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set by the constructor and fixed after that; it selects the branch in onCheckedChanged and
     * so decides the runtime types of first and second.
     */
    public final int kind;
    /**
     * An adapter whose class depends on kind: SettingsListAdapter for 0, VoWifiListSettingsAdapter
     * otherwise.
     */
    public final Object first;
    /**
     * The row's model: a ForwardingToggleSetting for kind 0, a SubscriptionRecord otherwise.
     */
    public final Object second;

    public CheckedChangeListener2(SettingsListAdapter adapter, ForwardingToggleSetting setting) {
        this.kind = 0;
        this.first = adapter;
        this.second = setting;
    }

    public CheckedChangeListener2(VoWifiListSettingsAdapter adapter, SubscriptionRecord subRecord) {
        this.kind = 1;
        this.first = adapter;
        this.second = subRecord;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(kind) {
            case 0:
                SettingsListAdapter settingsListAdapter = (SettingsListAdapter) first;
                ForwardingToggleSetting forwardingToggleSetting = (ForwardingToggleSetting) second;
                Objects.requireNonNull(settingsListAdapter);
                ((ForwardingToggleSetting.ToggleActionBase) forwardingToggleSetting.getBehavior()).dispatchResult(settingsListAdapter.fragment, settingsListAdapter, forwardingToggleSetting, isChecked);
                return;

            default:
                VoWifiListSettingsAdapter voWifiListSettingsAdapter = (VoWifiListSettingsAdapter) first;
                SubscriptionRecord subscription = (SubscriptionRecord) second;
                VoWifiListSettingsAdapter.SelectionState selection = voWifiListSettingsAdapter.selection;
                // The change is dropped when there is no selection state, or while the fragment's
                // action mode is active.
                if (selection != null && !((VoWifiNetworksFragment) selection).actionModeActive) {
                    // Flips the stored flag rather than copying isChecked, so it relies on the two
                    // staying in step.
                    subscription.active = !subscription.active;
                    VoWifiUtils.postSsidChanged(subscription.name, subscription.active);
                }
                return;
        }
    }
}

/*
 * Carries a boolean and a kind selector, and when run passes the boolean to one device action:
 * toggling the Bluetooth headset, removing a peer setting, or notifying airplane-mode or
 * mobile-data listeners. Both fields are fixed at construction, so each instance always performs
 * the same event.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.vowifi.VoWifiManager;

public final class DeviceEventTask implements Runnable {
    public final boolean flag;
    // Selects which device event this task dispatches.
    public final int kind;

    public final void run() {
        switch (kind) {
            // Kinds 0 and 1 behave the same, both passing the flag to enableBluetoothHeadset.
            case 0:
            case 1:
                DeviceUtils.enableBluetoothHeadset(flag);
                return;
            case 2:
                // Only a false flag removes the stored setting; true does nothing.
                if (!flag) {
                    ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance())
                            .removeSettingsByKey("chatbot_share_my_location");
                }
                return;
            case 3:
                boolean isAirplaneModeOn = flag;
                // Listeners are called in the list's iteration order, each logged just before it
                // is notified.
                for (DeviceUtils.AirplaneModeListener listener : DeviceUtils.airplaneModeListeners) {
                    UiLog.info("DeviceUtils", "subscribeAirplaneModeEvents.onValidIntentReceived.runnable", "isAirplaneModeOn=" + isAirplaneModeOn + " | listener=" + listener);
                    listener.onAirplaneModeChanged(isAirplaneModeOn);
                }
                return;
            case 4:
                boolean mobileDataSwitchEnabled = flag;
                for (DeviceUtils.MobileDataSwitchListener listener : DeviceUtils.mobileDataSwitchListeners) {
                    UiLog.info("DeviceUtils", "subscribeMobileDataSwitchEvents.onChange.runnable", "mobileDataSwitchEnabled=" + mobileDataSwitchEnabled + " | listener=" + listener);
                    listener.onMobileDataChanged(mobileDataSwitchEnabled);
                }
                return;
            // Any other kind ignores the flag and only obtains the VoWifiManager instance.
            default:
                VoWifiManager.getInstance();
                return;
        }
    }

    public DeviceEventTask(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }
}

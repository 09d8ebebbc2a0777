package unnamed;

import android.text.TextUtils;

/**
 * Makes the device management list rows from the devices the service lists.
 */
public final class DeviceItemFactory {

    private DeviceItemFactory() {
    }

    /**
     * The device whose name is the friendly name last confirmed for this app's device is the
     * current one; a device with an action in progress animates.
     */
    public static DeviceItem create(ResponseDevice device) {
        DeviceItem item = new DeviceItem();
        item.id = device.getIdentifier();
        item.title = device.getName();
        item.loginState = device.getStatus();
        item.animating = device.selected;
        String ownName = PreferencesManager.getUserInstance(true).getString("device_management_friendly_device_name", null);
        item.isCurrentDevice = !TextUtils.isEmpty(ownName) && TextUtils.equals(ownName, item.title);
        item.hasBadge = item.isCurrentDevice;
        return item;
    }
}

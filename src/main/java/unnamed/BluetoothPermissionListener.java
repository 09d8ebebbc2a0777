/*
 * Reacts to permission changes: when the Bluetooth connect permission is reported with a false
 * flag, it queues a named background task that runs the revoked-Bluetooth runnable through the
 * thread manager.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class BluetoothPermissionListener implements SettingChangeListener {

    public static final BluetoothPermissionListener INSTANCE = new BluetoothPermissionListener();

    @Override
    public final void onChanged(String str, boolean z) {
        int deviceType = DeviceUtils.deviceType;
        // Any other permission name returns here, and so does a null name.
        if (!"android.permission.BLUETOOTH_CONNECT".equals(str)) return;
        if (!z) {
            WmcTask.Builder builder = new WmcTask.Builder("bluetoothPermissionRemoved");
            builder.setRunnable(BluetoothRunnable.BLUETOOTH_REVOKED);
            ThreadManager.submit(builder.build());
        }
    }
}

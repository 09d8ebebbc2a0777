package unnamed;

import java.util.Iterator;

/**
 * Reconfigure result handler. Both the error response and the failure report the action to the
 * manager as "Logout".
 */
public class DeviceReconfigureCallback implements Callback2<ItemDetails> {

    public final DeviceManagementImpl manager;
    public final String identifier;

    public DeviceReconfigureCallback(DeviceManagementImpl manager, String identifier) {
        this.manager = manager;
        this.identifier = identifier;
    }

    @Override
    public void onResponse(Call2<ItemDetails> call, ApiResponse<ItemDetails> response) {
        if (response.isSuccessful()) {
            UiLog.debug("DeviceManagementImpl", "setDeviceLogout.onResponse",
                    "Device action reconfigure with identifier: " + response.body.getItemId());
            DeviceManagementImpl manager = this.manager;
            String identifier = this.identifier;
            int status = response.body.getItemStatus();
            Iterator<ResponseDevice> iterator = manager.devices.iterator();
            // update the first device matching the identifier
            while (iterator.hasNext()) {
                ResponseDevice device = iterator.next();
                // A device with a null identifier would throw here before any later device is
                // checked.
                if (device.getIdentifier().equals(identifier)) {
                    // On success, the in-progress flag is cleared directly and
                    // onDeviceActionFinished is not called. If no device matches, nothing is
                    // updated.
                    device.selected = false;
                    device.setStatus(status);
                    manager.notifyDeviceChanged(device);
                    return;
                }
            }
        } else {
            UiLog.warn("DeviceManagementImpl", "setDeviceLogout.onResponse",
                    "Unable to reconfigure device with identifier: " + identifier + ". responseCode=" + response.rawResponse.code + " reason=" + response.rawResponse.message);
            manager.onDeviceActionFinished("Logout", identifier);
        }
    }

    @Override
    public void onFailure(Call2<ItemDetails> call, Throwable t) {
        UiLog.warn("DeviceManagementImpl", "setDeviceLogout.onFailure",
                "Unable to set action reconfigure for device with identifier: " + identifier + ". Reason=" + t.getMessage());
        manager.onDeviceActionFinished("Logout", identifier);
    }
}

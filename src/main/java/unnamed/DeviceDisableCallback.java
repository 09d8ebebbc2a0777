/*
 * Handles the result of a device-disable request for one identifier. A successful response tells
 * every listener held by the manager that the device was disabled. An unsuccessful response or a
 * transport failure is logged, then reported back through the manager's onDeviceActionFinished
 * with the action name "Disable" and the identifier.
 */
package unnamed;

public class DeviceDisableCallback implements Callback2<ResultHolder> {

    public final DeviceManagementImpl manager;
    public final String identifier;

    public DeviceDisableCallback(final DeviceManagementImpl manager, final String deviceIdentifier) {
        this.manager = manager;
        this.identifier = deviceIdentifier;
    }

    @Override
    public void onResponse(final Call2<ResultHolder> call, final ApiResponse<ResultHolder> response) {
        if (response.isSuccessful()) {
            // Device disabled successfully
            UiLog.debug("DeviceManagementImpl", "setDeviceDisable.onResponse", new StringBuilder("Device action disable with identifier: ").append(identifier).toString());
            // Listeners are notified only on success, and onDeviceActionFinished is not called on
            // this path.
            for (DeviceActionListener listener : manager.listeners) {
                listener.onDeviceDisabled(identifier);
            }
        } else {
            // Device wasn't disabled
            UiLog.warn("DeviceManagementImpl", "setDeviceDisable.onResponse",
                    "Unable to disable device with identifier: " + identifier
                            + ". responseCode=" + response.rawResponse.code + " reason="
                            + response.rawResponse.message);
            // Unsuccessful responses and onFailure end the same way, so the manager sees one
            // outcome for both.
            manager.onDeviceActionFinished("Disable", identifier);
        }
    }

    @Override
    public void onFailure(final Call2<ResultHolder> call, final Throwable throwable) {
        UiLog.warn("DeviceManagementImpl", "setDeviceDisable.onFailure",
                "Unable to set action disable for device with identifier: " + identifier
                        + ". Reason=" + throwable.getMessage());
        manager.onDeviceActionFinished("Disable", identifier);
    }
}

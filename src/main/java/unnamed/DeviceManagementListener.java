package unnamed;

import java.util.List;

/**
 * This interface is responsible for define all methods that are bind with {@link DeviceManagement}
 * callbacks.
 *
 */
public interface DeviceManagementListener {

    /**
     * Method will be called whenever a new device list is set.
     *
     * @param devices List of devices present at the moment.
     */
    void onDeviceListChanged(List<ResponseDevice> devices);

    /**
     * Method will be called whenever devices list has been updated
     */
    void onDevicesRefreshed();

    /**
     * Method will be called whenever a specific action is performed on the provided device.
     *
     * @param bean   Device where the action has been performed.
     * @param result Execution result of that action.
     */
    void onDeviceActionResult(String result, ResponseDevice bean);

    /**
     * Method will be called whenever the status of specific device is updated.
     *
     * @param device Updated device.
     */
    void onDeviceUpdated(ResponseDevice device);

    /**
     * The friendly device name has been changed to the instance in the parameter.
     * @param friendlyName New friendly name
     */
    void onFriendlyNameChanged(String friendlyName);
}

/*
 * Retrofit callback for a device reconfigure request sent by DeviceManagementImpl for a single
 * device identifier. A successful response updates the matching device in the manager's list and
 * notifies the manager of the change. An unsuccessful response or a transport failure is logged
 * and reported to the manager as a finished "Logout" action for that identifier.
 */
package unnamed;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceReconfigureCallback implements Callback<ItemDetails> {

    public final DeviceManagementImpl manager;
    public final String identifier;

    public DeviceReconfigureCallback(DeviceManagementImpl manager, String identifier) {
        this.manager = manager;
        this.identifier = identifier;
    }

    @Override
    public void onResponse(Call<ItemDetails> call, Response<ItemDetails> response) {
        // Only 2xx responses take this branch; any other status code goes to the warning path
        // below.
        if (response.isSuccessful()) {
            UiLog.debug("DeviceManagementImpl", "setDeviceLogout.onResponse",
                    "Device action reconfigure with identifier: " + response.body().getItemId());
            DeviceManagementImpl manager = this.manager;
            String identifier = this.identifier;
            // The new status comes from the response body and is applied to the matching device.
            int status = response.body().getItemStatus();
            Iterator<ResponseDevice> iterator = manager.devices.iterator();
            // update the first device matching the identifier
            while (iterator.hasNext()) {
                ResponseDevice device = iterator.next();
                if (device.getIdentifier().equals(identifier)) {
                    // The device is deselected, given the returned status, and the manager is
                    // notified.
                    device.selected = false;
                    device.setStatus(status);
                    manager.notifyDeviceChanged(device);
                    // Returning here stops the search at the first match; when no device matches,
                    // nothing is updated or notified, and onDeviceActionFinished is not called on
                    // this path.
                    return;
                }
            }
        } else {
            UiLog.warn("DeviceManagementImpl", "setDeviceLogout.onResponse",
                    "Unable to reconfigure device with identifier: " + identifier + ". responseCode=" + response.code() + " reason=" + response.message());
            // Ends the pending action under the "Logout" label even though the request was a
            // reconfigure.
            manager.onDeviceActionFinished("Logout", identifier);
        }
    }

    @Override
    public void onFailure(Call<ItemDetails> call, Throwable t) {
        UiLog.warn("DeviceManagementImpl", "setDeviceLogout.onFailure",
                "Unable to set action reconfigure for device with identifier: " + identifier + ". Reason=" + t.getMessage());
        // Network or conversion errors end the action the same way as an unsuccessful response.
        manager.onDeviceActionFinished("Logout", identifier);
    }
}

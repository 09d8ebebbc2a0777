/*
 * Shared click listener that ignores the clicked view and asks the DeviceManagement singleton,
 * cast to DeviceManagementImpl, to fetch the device management list.
 */
package unnamed;

import android.view.View;

import sg.caltevia.tpg4gvoice.devicemanagement.DeviceManagement;

/**
 * Click listener that fetches the device management list.
 */
public final class DeviceManagementClickListener implements View.OnClickListener {
    public static final DeviceManagementClickListener INSTANCE = new DeviceManagementClickListener();

    @Override
    public final void onClick(View view) {
        int defaultValue = DeviceManagementView.DEFAULT_VALUE;
        ((DeviceManagementImpl) DeviceManagement.getInstance()).fetchDeviceManagementList();
    }
}

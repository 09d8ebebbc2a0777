package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.devicemanagement.DeviceManagement;

/**
 * The device management screen: the account's devices as the device management service lists
 * them, with an empty state. A row opens the actions dialog (ViewClickHandler kind 28); its
 * logout option logs the device out.
 */
public class DeviceManagementView extends BaseFragment implements DeviceManagementListener, DeviceListAdapter.ItemClickListener {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_VALUE = 0;

    public ImageView emptyImage;
    public TextView emptyTitle;
    public TextView emptyDescription;
    public RecyclerView devicesList;
    public DeviceListAdapter adapter;

    public DeviceManagementView() {
        this.logTag = "DeviceManagementView";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_management_fragment, container, false);
        emptyImage = view.findViewById(R.id.device_management_empty_image);
        emptyTitle = view.findViewById(R.id.device_management_empty_title);
        emptyDescription = view.findViewById(R.id.device_management_empty_description);
        devicesList = view.findViewById(R.id.device_management_list);
        adapter = new DeviceListAdapter(new ArrayList<DeviceItem>(), this);
        devicesList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        devicesList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DeviceManagementImpl manager = (DeviceManagementImpl) DeviceManagement.getInstance();
        manager.subscribe(this);
        manager.fetchDeviceManagementList();
    }

    @Override
    public void onStop() {
        ((DeviceManagementImpl) DeviceManagement.getInstance()).unsubscribe(this);
        super.onStop();
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        if ("sg.caltevia.tpg4gvoice.SETTINGS_DEVICE_MANAGEMENT_ACTIONS".equals(dialogId)
                && "sg.caltevia.tpg4gvoice.DEVICE_LOGOUT".equals(actionId)) {
            DeviceItem device = (DeviceItem) data.getParcelable("sg.caltevia.tpg4gvoice.DEVICE");
            ((DeviceManagementImpl) DeviceManagement.getInstance()).setDeviceLogout(device.id, device.title);
            return true;
        }
        return super.dispatchDialogAction(dialogId, actionId, data);
    }

    @Override
    public void onDeviceListChanged(List<ResponseDevice> devices) {
        List<DeviceItem> items = new ArrayList<>();
        for (ResponseDevice device : devices) {
            items.add(DeviceItemFactory.create(device));
        }
        runOnUiThread(new ActionRunnable12(this, items));
    }

    @Override
    public void onDevicesRefreshed() {
        ((DeviceManagementImpl) DeviceManagement.getInstance()).fetchDeviceManagementList();
    }

    @Override
    public void onDeviceActionResult(String result, ResponseDevice bean) {
        runOnUiThread(new TaskRunnable3(this, result, bean));
    }

    @Override
    public void onDeviceUpdated(ResponseDevice device) {
        runOnUiThread(new ActionRunnable12(this, device));
    }

    @Override
    public void onFriendlyNameChanged(String friendlyName) {
        ((DeviceManagementImpl) DeviceManagement.getInstance()).fetchDeviceManagementList();
    }
}

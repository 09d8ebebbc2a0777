package unnamed;

/**
 * Told once the device support manager has loaded the profile of this device.
 */
public interface DeviceSupportListener {

    void onDeviceInfoLoaded();
}

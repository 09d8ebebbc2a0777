/*
 * Mutable record of a device's model, vendor and three capability flags, printed for logs by
 * toString.
 */
package unnamed;

public class DeviceSupportInfo {

    // Device model
    public String deviceModel;

    // Device vendor
    public String deviceVendor;

    /**
     * Both capabilities default to supported, and aggressive battery optimizations to absent,
     * until set.
     */
    public boolean supportsModeInCommunication = true;

    public boolean supportsFaceRecognition = true;

    public boolean hasAggressiveBatteryOptimizations = false;

    @Override
    public String toString() {
        // The labels use m-prefixed names rather than the field names.
        return "DeviceInfo{" +
                "mDeviceModel='" + deviceModel + '\'' +
                ", mDeviceVendor='" + deviceVendor + '\'' +
                ", mSupportsModeInCommunication=" + supportsModeInCommunication +
                ", mSupportsFaceRecognition=" + supportsFaceRecognition +
                ", mHasAggressiveBatteryOptimizations=" + hasAggressiveBatteryOptimizations +
                '}';
    }
}

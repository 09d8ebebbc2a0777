package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The device specifics the app shares with a chatbot that asks for them (client version and
 * vendor, platform version, device model and the battery minutes left, -1 when unknown).
 */
public final class SharedDataInput {

    @NonNull
    private final String clientVersion;

    @NonNull
    private final String platformVersion;

    @Nullable
    private final String clientVendor;

    @NonNull
    private final String deviceModel;

    private final int batteryRemainingMinutes;

    public SharedDataInput(@NonNull String clientVersion, @NonNull String platformVersion,
                           @Nullable String clientVendor, @NonNull String deviceModel,
                           int batteryRemainingMinutes) {
        this.clientVersion = clientVersion;
        this.platformVersion = platformVersion;
        this.clientVendor = clientVendor;
        this.deviceModel = deviceModel;
        this.batteryRemainingMinutes = batteryRemainingMinutes;
    }

    @NonNull
    public String getClientVersion() {
        return clientVersion;
    }

    @NonNull
    public String getPlatformVersion() {
        return platformVersion;
    }

    @Nullable
    public String getClientVendor() {
        return clientVendor;
    }

    @NonNull
    public String getDeviceModel() {
        return deviceModel;
    }

    public int getBatteryRemainingMinutes() {
        return batteryRemainingMinutes;
    }
}

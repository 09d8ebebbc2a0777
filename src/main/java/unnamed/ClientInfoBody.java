/*
 * Request body serialised with Gson as nested objects: ClientInfoBody holds SharedData under
 * "sharedData", which holds DeviceSpecifics under "deviceSpecifics" with the battery, vendor,
 * version, model and platform fields. Callers fill each level through its setters and attach it to
 * the level above; there are no getters, so the values are only read through serialisation.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public final class ClientInfoBody {

  public static final class SharedData {

    @SerializedName("deviceSpecifics") private DeviceSpecifics deviceSpecifics;

    public void setDeviceSpecifics(@NonNull DeviceSpecifics deviceSpecifics) {
      this.deviceSpecifics = deviceSpecifics;
    }
  }

  public static final class DeviceSpecifics {

    /**
     * A boxed Integer, so it stays null until set; Gson leaves null fields out of the JSON by
     * default.
     */
    @SerializedName("batteryRemainingMinutes") private Integer batteryRemainingMinutes;

    @SerializedName("clientVendor") private String clientVendor;

    @SerializedName("clientVersion") private String clientVersion;

    @SerializedName("deviceModel") private String deviceModel;

    @SerializedName("platformVersion") private String platformVersion;

    public void setBatteryRemainingMinutes(@NonNull Integer batteryRemainingMinutes) {
      this.batteryRemainingMinutes = batteryRemainingMinutes;
    }

    public void setClientVendor(@NonNull String clientVendor) {
      this.clientVendor = clientVendor;
    }

    public void setClientVersion(@NonNull String clientVersion) {
      this.clientVersion = clientVersion;
    }

    public void setDeviceModel(@NonNull String deviceModel) {
      this.deviceModel = deviceModel;
    }

    public void setPlatformVersion(@NonNull String platformVersion) {
      this.platformVersion = platformVersion;
    }
  }

  @SerializedName("sharedData") private SharedData sharedData;

  public void setSharedData(@NonNull SharedData sharedData) {
    this.sharedData = sharedData;
  }
}

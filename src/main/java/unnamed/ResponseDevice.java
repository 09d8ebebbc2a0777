package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One device of the account, as the device management service lists it
 * (DeviceManagementImpl.DeviceApi.getDevices).
 */
public class ResponseDevice {

    @SerializedName("id")
    private String identifier;

    @SerializedName("name")
    private String name;

    @SerializedName("status")
    private int status;

    /**
     * True while an action on this device is in progress; kept on this side only.
     */
    public transient boolean selected;

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Gson model pairing a name with an integer status, under the keys "name" and "status".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class NamedStatus {
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private int status;

    public NamedStatus(String name, int status) {
        this.name = name;
        this.status = status;
    }
}

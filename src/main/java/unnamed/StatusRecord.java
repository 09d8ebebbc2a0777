/*
 * Gson-serialized pair of a name and an integer status, both set once in the constructor.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class StatusRecord {

    @SerializedName("name")
    private String recordName;

    @SerializedName("status")
    private int recordStatus;

    public StatusRecord(String name, int status) {
        recordName = name;
        recordStatus = status;
    }
}

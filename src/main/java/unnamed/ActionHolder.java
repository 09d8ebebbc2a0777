/*
 * Gson-mapped holder whose only field serializes under the JSON key "Action" and defaults to
 * "List".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ActionHolder {
    @SerializedName("Action")
    private String action = "List";
}

/*
 * Gson model of an item with an id, name, integer status and type. Getters expose the first three,
 * and type is only filled by deserialization.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ResourceItem {
    @SerializedName("id")
    private String itemId;
    @SerializedName("name")
    private String itemName;
    @SerializedName("status")
    private int status;
    @SerializedName("type")
    private String itemType;

    @NonNull
    public String getId() {
        return itemId;
    }

    @Nullable
    public String getName() {
        return itemName;
    }

    public int getStatus() {
        return status;
    }
}

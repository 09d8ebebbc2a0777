/*
 * Gson model whose JSON keys id, name, type and status fill private fields; only the id and status
 * have getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

public class ItemDetails {

    @SerializedName("id")
    private String itemId;

    @SerializedName("name")
    private String itemName;

    @SerializedName("type")
    private String itemType;

    @SerializedName("status")
    private int itemStatus;

    @NonNull
    public String getItemId() {
        return itemId;
    }

    public int getItemStatus() {
        return itemStatus;
    }
}

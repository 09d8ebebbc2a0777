package unnamed;

import androidx.annotation.NonNull;

/**
 * Each field is tagged with its JSON key: id, name, type, status.
 */
public class ItemDetails {

    @JsonField("id")
    private String itemId;

    @JsonField("name")
    private String itemName;

    @JsonField("type")
    private String itemType;

    @JsonField("status")
    private int itemStatus;

    @NonNull
    public String getItemId() {
        return itemId;
    }

    public int getItemStatus() {
        return itemStatus;
    }
}

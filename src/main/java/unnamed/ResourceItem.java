package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Filled only from the JSON keys id, name, status and type; there are no setters.
 */
public class ResourceItem {
    @JsonField("id")
    private String itemId;
    @JsonField("name")
    private String itemName;
    @JsonField("status")
    private int status;
    @JsonField("type")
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

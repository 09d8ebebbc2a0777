/*
 * Mutable holder for QuickShareAction fields; build passes them to the constructor in the order
 * sourceId, category, position, sourceType, isEnabled, label, items.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ItemBuilder {

    @QuickShareAction.QuickShareStateDef
    public int category;
    public int sourceId;
    @NonNull
    public String sourceType;
    public int position;
    public boolean isEnabled;
    public String label;
    public List<QuickShareAction> items;

    /**
     * Unset values default to -1 for sourceId and position, "NONE" for sourceType and an empty
     * list for items.
     */
    public ItemBuilder() {
        sourceId = -1;
        sourceType = "NONE";
        position = -1;
        items = new ArrayList<>();

    }

    @NonNull
    public QuickShareAction build() {
        return new QuickShareAction(sourceId, category, position, sourceType, isEnabled,
                label, items);
    }

}

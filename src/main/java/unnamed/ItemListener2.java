package unnamed;

import java.util.List;

/**
 * Receives additions and selection changes of PremiumServiceItem objects, one at a time or as a
 * list.
 */
public interface ItemListener2 {

    /**
     * Called when an item is added.
     * @param item item to be added.
     */
    void onItemAdded(PremiumServiceItem item);

    /**
     * Called when more than one item are added.
     * @param items List of items to be added.
     */
    void onItemsAdded(List<PremiumServiceItem> items);

    /**
     * Called when an item is selected or deselected.
     * @param item the item whose selection changed.
     * @param isSelected boolean to identify if an item is selected or not.
     */
    void onItemSelectionChanged(PremiumServiceItem item, boolean isSelected);

}

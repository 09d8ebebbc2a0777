package unnamed;

import androidx.annotation.NonNull;

/**
 * Interface used to communicate the occurrence of an action on an item
 */
public interface ItemActionListener {

    /**
     * @param item item to check
     * @return true if it can perform an action, false otherwise
     */
    boolean canPerformAction(@NonNull BaseItem item);

    /**
     * @param item item to check
     * @return true if it can be dismissed, false otherwise
     */
    boolean canDismissItem(@NonNull BaseItem item);

    /**
     * Called when an action happens on the item
     *
     * @param item the item
     * @param code the action
     */
    void onItemAction(@NonNull BaseItem item, @NonNull ContactRepository code);
}

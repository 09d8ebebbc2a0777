package unnamed;

import androidx.annotation.NonNull;

/**
 * A callback class representing actions upon {@link SearchLanguageItem} selected items.
 */
public interface SearchLanguageItemListener {
    /**
     * A callback notifying that {@link SearchLanguageItem} item have been selected.
     *
     * @param item     The item that has been selected.
     * @param position The position of the item.
     */
    void onItemChanged(@NonNull SearchLanguageItem item, int position);

    /**
     * A callback notifying that {@link SearchLanguageItem} item have been long pressed.
     *
     * @param item     The {@link SearchLanguageItem} item that has been pressed.
     * @param position The position of the item.
     */
    boolean onItemLongPress(@NonNull SearchLanguageItem item, int position);

    /**
     * Check if the option item is enabled.
     *
     * @param item  The {@link SearchLanguageItem} item to verify.
     */
    boolean isItemEnabled(@NonNull SearchLanguageItem item);
}

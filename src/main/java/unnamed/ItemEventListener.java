package unnamed;

/**
 * Item arguments are marked not-null. Loaded and removed events carry different item types.
 */
public interface ItemEventListener {
    void onItemLoaded(@NotNullParam MapPlaceItem item, int index);

    void onItemRemoved(@NotNullParam PlaceListItem item, int index);
}

/*
 * Callbacks reporting a list item loaded or removed at an index.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ItemEventListener {
    void onItemLoaded(@NonNull MapPlaceItem item, int index);

    void onItemRemoved(@NonNull PlaceListItem item, int index);
}

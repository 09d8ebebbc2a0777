/*
 * Callback that receives a loaded, non-null list of Places API Place objects.
 */
package unnamed;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public interface PlaceListCallback
{
    /**
     * @param places cannot be null.
     */
    void onPlacesLoaded(@androidx.annotation.NonNull List<? extends Place> places);
}

package unnamed

import androidx.lifecycle.ViewModel

/**
 * The state of FavoritesMapFragment that outlives its views: the favourite in focus, kept so that
 * the focus stays on it when the list of favourites changes (ObserverDispatcher kind 1).
 */
class FavoritesMapViewModel : ViewModel() {

    private var focusedFavorite: MapMarkerInfo? = null

    /** The focused favourite, null while none is. */
    fun getFocusedFavorite(): MapMarkerInfo? = focusedFavorite

    fun setFocusedFavorite(favorite: MapMarkerInfo?) {
        focusedFavorite = favorite
    }
}

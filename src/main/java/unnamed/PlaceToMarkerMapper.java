package unnamed;

import com.dortatra.wcl.Place;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.functions.Function1;

/**
 * Maps a saved place to its map marker (type 4, a saved location), as the view model builds it.
 */
public final class PlaceToMarkerMapper implements Function1<Place, MarkerInfo> {

    private final LocationViewModel viewModel;

    public PlaceToMarkerMapper(LocationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public MarkerInfo invoke(Place place) {
        return viewModel.createMarker(new LatLng(place.getLatitude(), place.getLongitude()),
                new CharSequenceUiText(place.getName()), 4, false);
    }
}

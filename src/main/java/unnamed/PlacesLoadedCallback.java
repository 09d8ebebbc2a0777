package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;

import java.util.List;

/**
 * Hands the places saved on the platform to the location screen's view model, which shows them
 * as markers.
 */
public final class PlacesLoadedCallback implements GeolocationAPI.PlaceListCallback {

    public final LocationViewModel viewModel;

    public PlacesLoadedCallback(@NonNull LocationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onPlaceList(List<Place> places) {
        viewModel.setPlaces2(places);
    }
}

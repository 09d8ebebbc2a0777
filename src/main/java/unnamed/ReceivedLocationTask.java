package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;
import com.google.android.gms.maps.model.LatLng;

/**
 * Looks up the address of a location received from a user; the callback then stores the received
 * location and selects the sender's marker.
 */
public final class ReceivedLocationTask implements Runnable {

    private final LocationViewModel viewModel;
    private final LatLng location;
    private final URI userId;

    public ReceivedLocationTask(@NonNull LocationViewModel viewModel, @NonNull LatLng location, @NonNull URI userId) {
        this.viewModel = viewModel;
        this.location = location;
        this.userId = userId;
    }

    @Override
    public void run() {
        viewModel.getRepository().nearbySearch(location, new ReceivedLocationAddressCallback(viewModel, userId, location));
    }
}

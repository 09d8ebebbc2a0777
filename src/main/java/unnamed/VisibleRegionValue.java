package unnamed;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * The part of the map the camera shows (ProjectionDelegate.getProjection); bounds is the smallest box
 * that holds it.
 */
public final class VisibleRegionValue {
    public final LatLngBounds bounds;

    public VisibleRegionValue(VisibleRegion region) {
        this.bounds = region.latLngBounds;
    }
}

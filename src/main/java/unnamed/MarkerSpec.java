package unnamed;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The options of a marker to add to a map (MapDelegate.addMarker).
 */
public final class MarkerSpec {
    public final MarkerOptions options;

    public MarkerSpec(MarkerOptions options) {
        this.options = options;
    }
}

package unnamed;

import com.dortatra.wcl.GeoURI;

/**
 * Once the location view of a call detail entry is laid out, the static map of the call
 * composer's location is loaded into it at the view's size.
 */
public final class LocationActionListener implements SizeChangeListener {

    public final CallDetailEnrichCallEntry entry;
    public final GeoURI location;

    public LocationActionListener(CallDetailEnrichCallEntry entry, GeoURI location) {
        this.entry = entry;
        this.location = location;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (entry.viewHolder == null) {
            return;
        }
        EnrichedCallUtils.loadEnrichedCallLocation(entry.viewHolder.locationView,
                location.getLatitude(), location.getLongitude(), width, height, null);
    }
}

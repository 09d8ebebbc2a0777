package unnamed;

import android.util.LruCache;

import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

/**
 * Resolved addresses of LocationManager2, keyed by the string form of the rounded LatLng.
 */
public class AddressLruCache extends LruCache<String, LocationAddress> {
    public AddressLruCache(LocationManager2 locationManager2, int sizeLimit) {
        super(sizeLimit);
    }

    @Override
    public int sizeOf(String key, LocationAddress value) {
        // Each entry counts as one, so sizeLimit is a maximum number of entries.
        return 1;
    }
}

/*
 * LRU cache mapping locations to lists, where every entry has size 1, so maxPending caps the
 * number of entries kept.
 */
package unnamed;

import android.location.Location;
import android.util.LruCache;

import java.util.List;

public class LocationSizeCache extends LruCache<Location, List> {
    public LocationSizeCache(LocationManager2 mgr, int maxPending) {
        super(maxPending);
    }

    @Override
    public int sizeOf(Location location, List locationDataList) {
        return 1;
    }
}

/*
 * LRU cache of prediction lists keyed by string; each entry counts as one, so sizeLimit is the
 * maximum number of entries.
 */
package unnamed;

import android.util.LruCache;

import java.util.List;

public class StringListLruCache extends LruCache<String, List<Prediction>> {
    public StringListLruCache(LocationManager2 locationManager2, int sizeLimit) {
        super(sizeLimit);
    }

    @Override
    public int sizeOf(String key, List<Prediction> value) {
        // Counts one per entry whatever the list length.
        return 1;
    }
}

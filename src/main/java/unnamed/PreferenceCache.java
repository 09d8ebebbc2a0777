/*
 * Key lookup backed by SharedPreferences that reads every entry on first use and then answers from
 * that snapshot.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.GuardedBy;

import java.util.HashMap;
import java.util.Map;

public final class PreferenceCache implements KeyValueLookup {
    @GuardedBy("SharedPreferencesLoader.class")
    public static final Map<String, PreferenceCache> instances = new HashMap<>();
    public Object lock;
    public volatile Map<String, ?> values;
    public SharedPreferences prefs;

    @Override
    public final Object lookup(String s) {
        // Double-checked loading: the volatile field is read without the lock, and getAll runs
        // under lock only if the field is still null, so concurrent first calls load once. lock
        // must be set before the first lookup, and later preference changes are not seen; a
        // missing key gives null.
        Map map = values;
        if (map == null) {
            synchronized (lock) {
                map = values;
                if (map == null) {
                    map = prefs.getAll();
                    values = map;
                }
            }
        }
        if (null != map) {
            return map.get(s);
        } else {
            return null;
        }
    }

}

/*
 * Reads key/value pairs from a content provider at one Uri and serves single-key lookups from an
 * in-memory copy. getInstance keeps one loader per Uri in a shared map guarded by the class lock.
 * The first lookup loads the whole map under an instance lock, and later lookups reuse it. A
 * failed load is not cached, so the next lookup tries again; until then callers see an empty map.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ConfigurationContentLoader implements KeyValueLookup {
    @GuardedBy("ConfigurationContentLoader.class")
    public static final Map<Uri, ConfigurationContentLoader> CACHE = new ArrayMap<>();
    public static final String[] PROJECTION = {"key", "value"};
    public final ContentResolver resolver;
    public final Uri uri;
    @GuardedBy("this")
    public final List<ConfigurationUpdatedListener> observers;
    public volatile Map<String, String> cachedValues;
    public final Object lock = new Object();

    /**
     * Returns null when the constructor throws SecurityException. That null is not stored, so a
     * later call for the same Uri retries construction.
     */
    public static ConfigurationContentLoader getInstance(ContentResolver resolver, Uri uri) {
        synchronized (ConfigurationContentLoader.class) {
            Map<Uri, ConfigurationContentLoader> map = CACHE;
            ConfigurationContentLoader loader = map.get(uri);
            if (loader == null) {
                try {
                    loader = new ConfigurationContentLoader(resolver, uri);

                    map.put(uri, loader);
                } catch (SecurityException ignored) {
                }

            }
            return loader;
        }
    }

    public ConfigurationContentLoader(ContentResolver resolver, Uri uri) {
        this.observers = new ArrayList<>();
        this.resolver = resolver;
        this.uri = uri;
        // notifyForDescendants is false, so only changes reported for this exact Uri reach the
        // observer.
        resolver.registerContentObserver(uri, false, new MediaChangeObserver(this));
    }

    @Override
    public final Object lookup(String key) {
        return (String) getCachedValues().get(key);
    }

    public final Map<String, String> getCachedValues() {
        Map<String, String> map = cachedValues;
        // Double-checked read: the volatile field skips the lock once data is loaded, and the
        // second read under the lock stops two threads from both loading.
        if (map == null) {
            synchronized (this.lock) {
                map = cachedValues;
                if (map == null) {
                    try {
                        map = (Map<String, String>) BinderHelper.callWithClearedIdentity(new GmsFlagReader(this));
                    } catch (SecurityException | SQLiteException exception) {
                        // Unable to load ContentProvider, using default values
                        Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
                        map = null;
                    }
                    this.cachedValues = map;
                }
            }
        }

        if (null != map) {
            return map;
        } else {
            // Callers never receive null; while nothing is loaded, every key lookup yields null.
            return Collections.emptyMap();
        }
    }
}

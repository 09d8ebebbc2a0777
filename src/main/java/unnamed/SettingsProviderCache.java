package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide cache of the Google services settings provider. Callers read and fill it while
 * holding the class lock. A change reported by the provider empties it on the next
 * {@link #ensureRegistered}, and a new version token makes values read before that change
 * unstorable.
 */
public final class SettingsProviderCache {

    /** Queried with one key as selection argument; the row holds the key and its value. */
    public static final Uri contentUri = Uri.parse("content://com.google.android.gsf.gservices");

    /** Queried with prefixes as selection arguments; returns every key under them with its value. */
    public static final Uri prefixQueryUri = Uri.parse("content://com.google.android.gsf.gservices/prefix");

    /** Key to value; a key mapped to null is a known miss. Null until ensureRegistered first runs. */
    public static HashMap<String, String> values;

    /** Replaced whenever the cache is emptied; a value is cached only under the token it was read with. */
    public static Object versionToken;

    /** Whether the keys under preloadPrefixes were loaded in one bulk query. */
    public static boolean prefixesLoaded = false;

    /** Key prefixes answered from one bulk query instead of key by key. */
    public static String[] preloadPrefixes = new String[0];

    /** Set by the provider observer; the next ensureRegistered empties the cache. */
    public static final AtomicBoolean invalidated = new AtomicBoolean();

    private SettingsProviderCache() {
    }

    /**
     * Called with the class lock held. The first call creates the cache and registers an observer
     * on the provider; a later call after a provider change empties it and starts a new version.
     */
    public static void ensureRegistered(ContentResolver contentResolver) {
        if (values == null) {
            invalidated.set(false);
            values = new HashMap<>();
            versionToken = new Object();
            prefixesLoaded = false;
            contentResolver.registerContentObserver(contentUri, true, new ContentChangeFlagObserver());
        } else if (invalidated.getAndSet(false)) {
            values.clear();
            versionToken = new Object();
            prefixesLoaded = false;
        }
    }

    /**
     * Stores value (null for a miss) under key, unless the cache was emptied since token was
     * taken: a value read before a provider change is not kept.
     */
    public static void cacheValue(Object token, String key, String value) {
        synchronized (SettingsProviderCache.class) {
            if (token == versionToken) {
                values.put(key, value);
            }
        }
    }
}

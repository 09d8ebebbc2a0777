/*
 * Reads a content provider's rows as key-value string pairs for one URI, and keeps locks, a
 * listener list and a volatile cache slot beside the loader. loadValues runs the query, and the
 * constructor ties a content observer to this instance.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import androidx.annotation.GuardedBy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigurationContentLoader2 {

  public static final ConcurrentHashMap<Uri, ConfigurationContentLoader2> INSTANCES = new ConcurrentHashMap<>();

  /**
   * Column order matters: loadValues reads index 0 as the key and index 1 as the value.
   */
  public static final String[] PROJECTION = { "key", "value" };

  public final Object valuesLock = new Object();
  public final Object listenersLock = new Object();
  // Guarded by listenersLock.
  @GuardedBy("listenersLock")
  public final List<ConfigurationListener> listeners = new ArrayList<ConfigurationListener>();

  /**
   * Volatile, so a newly assigned map reference is visible to other threads.
   */
  public volatile Map<String, String> cachedValues;

  public final ContentResolver resolver;
  public final Uri uri;
  public final ContentObserver observer;

  public ConfigurationContentLoader2(ContentResolver resolver, Uri uri) {
    this.resolver = resolver;
    this.uri = uri;
    this.observer = new CacheContentObserver(this);
  }

  /**
   * Returns an empty map when the query gives a null cursor. Returns null when the provider throws
   * SecurityException or SQLiteException, so null means failure and not an absence of rows.
   */
  public final Map<String, String> loadValues() {
    try {
      Map<String, String> overrides = new HashMap<String, String>();
      Cursor cursor =
          resolver.query(uri, PROJECTION, null, null /* selectionArgs */, null /* sortOrder */);
      if (cursor != null) {
        try {
          while (cursor.moveToNext()) {
            // A repeated key overwrites its earlier value, so the last row wins.
            overrides.put(cursor.getString(0), cursor.getString(1));
          }
        } finally {
          cursor.close();
        }
      }
      return overrides;
    } catch (SecurityException e) {
      android.util.Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
    } catch (SQLiteException e) {
      android.util.Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
    }
    return null;
  }
}

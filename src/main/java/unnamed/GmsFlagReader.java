/*
 * Holds one object in prefs whose type depends on the constructor used, and each method casts
 * prefs to the type it needs. readBooleanFlag needs SharedPreferences, get needs
 * ConfigurationContentLoader, onCanceled needs TaskSource, and the session, settings and client
 * accessors need ClientWrapper. A method therefore works only on an instance built with the
 * matching constructor; any other call fails with ClassCastException. The Context constructor
 * opens preferences from the Google Play services remote context, while get turns a content query
 * into a key-to-value map.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GmsFlagReader implements ValueProvider2, ChatHost, OnCanceledListener {

    public Object prefs;

    public GmsFlagReader(TaskSource task) {
        this.prefs = task;
    }

    public GmsFlagReader(ConfigurationContentLoader flagLoader) {
        this.prefs = flagLoader;
    }

    public GmsFlagReader(Context context) {
        try {
            // Any Throwable here, or a null remote context, leaves prefs null, which makes
            // readBooleanFlag return false.
            context = GooglePlayServicesUtilLight.getRemoteContext(context);
            prefs = context == null ? null : context.getSharedPreferences("google_ads_flags", 0);
        } catch (Throwable e) {
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", e);
            prefs = null;
        }
    }

    public GmsFlagReader(ClientWrapper client) {
        // A null client throws NullPointerException with the message "null reference".
        this.prefs = Objects.requireNonNull(client, "null reference");
    }

    /**
     * Returns false when no preferences were opened, when the key is absent, or when reading
     * throws.
     */
    public boolean readBooleanFlag(String key) {
        try {
            if ((SharedPreferences) prefs == null)
                return false;
            return ((SharedPreferences) prefs).getBoolean(key, false);
        } catch (Throwable e) {
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", e);
            return false;
        }
    }

    @Override
    public ChatSession getSession() {
        return ((ClientWrapper) prefs).getSession();
    }

    @Override
    public ThreadUtils getNotifier() {
        return ((ClientWrapper) prefs).threadUtils;
    }

    @Override
    public TrackedMarker getSettings() {
        return ((ClientWrapper) prefs).trackedMarker;
    }

    @Override
    public MeasurementLogger getNavigator() {
        return ((ClientWrapper) prefs).getLogUtils();
    }

    @Override
    public Context getContext() {
        return ((ClientWrapper) prefs).context;
    }

    public void clearSession() {
        ((ClientWrapper) prefs).getSession().clear();
    }

    public void requireSource() {
        Objects.requireNonNull(((ClientWrapper) prefs));
    }

    public void refreshSession() {
        ((ClientWrapper) prefs).getSession().refresh();
    }

    public ClientTracker getTracker() {
        return ((ClientWrapper) prefs).getTracker();
    }

    public ClientSettings getSettings2() {
        return ((ClientWrapper) prefs).getSettings();
    }

    public ClientRegistry getRegistry() {
        return ((ClientWrapper) prefs).getRegistry();
    }

    public ClientConfig getConfig() {
        return ((ClientWrapper) prefs).getConfig();
    }

    public ServiceConfig getLogger() {
        return ((ClientWrapper) prefs).serviceConfig;
    }

    @Override
    public Object get() {
        ConfigurationContentLoader loader = (ConfigurationContentLoader) prefs;
        Cursor cursor = loader.resolver.query(loader.uri, ConfigurationContentLoader.PROJECTION, null, null, null);
        // A null cursor or zero rows give an immutable empty map.
        if (cursor == null) {
            return Collections.emptyMap();
        }
        Map<String, String> map;
        try {
            int count = cursor.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Up to 256 rows use the compact ArrayMap. Above that, a HashMap sized to count with
            // load factor 1.0 holds every row without resizing; for example, 300 rows get 512
            // buckets.
            if (count <= 256) {
                map = new ArrayMap<>(count);
            } else {
                map = new HashMap<>(count, 1.0F);
            }
            // Column 0 of each row becomes a key and column 1 its value. A repeated key keeps the
            // last row's value.
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            // Runs on every path out of the try, including the zero-row return.
            cursor.close();
        }
        return map;
    }

    @Override
    public void onCanceled() {
        ((TaskSource) prefs).mTask.setCanceled();
    }
}

/*
 * Resolves map coordinates to addresses and caches the results. Coordinates are rounded to five
 * decimals and turned into a LatLng string key, used by getAddress for its cache and by
 * notifyListeners to find waiting listeners. loadAddress runs reverse geocoding as a worker task
 * whose dispatcher holds this manager, the rounded point and the listener. A locale change, found
 * at construction or on refresh, saves the new locale, replaces the geocoder, runs a database
 * cleanup and empties every cache.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.Location;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dortatra.wcl.COMLibApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

public class LocationManager2 implements AddressProvider, Refreshable {

  /**
   * Recreated on each locale change.
   */
  public Geocoder geocoder;
  public PlacesClient placesClient;
  /**
   * addressCache and localityCache are created on first use with room for 100 entries; clearCaches
   * null-checks every cache for that reason.
   */
  public LruCache<String, LocationAddress> addressCache;
  public LruCache<String, Place> placeCache;
  public LruCache<String, List<Prediction>> localityCache;
  public LruCache<Location, List<Place>> locationPlaceCache;
  /**
   * Listeners waiting for an address, keyed by the LatLng string of the rounded coordinates;
   * created on first use by getListeners.
   */
  public ConcurrentHashMap<String, List<AddressListener>> listenersByKey;
  public AutocompleteSessionToken sessionToken;
  /**
   * Static and shared by all instances; the constructor forces a '.' decimal separator so the
   * formatted text always parses with Double.valueOf, whatever the device locale.
   */
  public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.#####");
  public static final DecimalFormatSymbols FORMAT_SYMBOLS = new DecimalFormatSymbols();

  public LocationManager2() {
    WmcTask.Builder task = new WmcTask.Builder("LocationManager" + ".cleanOldLocationAddresses");
    TaskLauncher.submitTask("LocationManager", ".db", task);
    task.setRunnable(OldDataCleanupTask.INSTANCE);
    // The cleanup runnable is handed to ThreadManager, so the constructor does not wait for it.
    ThreadManager.execute2(new WmcTask(task));
    DecimalFormatSymbols symbols = FORMAT_SYMBOLS;
    symbols.setDecimalSeparator('.');
    DECIMAL_FORMAT.setDecimalFormatSymbols(symbols);
    boolean debugMode = WmcApplication.debugMode;
    Context context = COMLibApp.getContext();
    String googleMapsApiKey = EnumValues.getGoogleMapsApiKey(1);
    // With an empty key, Places is not touched and placesClient stays null.
    if (!googleMapsApiKey.isEmpty()) {
      // Places is initialized once per process; later instances only create a new client.
      if (!Places.isInitialized()) {
        Places.initializeWithNewPlacesApiEnabled(context, googleMapsApiKey);
      }
      placesClient = Places.createClient(context);
    }
    geocoder = new Geocoder(context);
    sessionToken = AutocompleteSessionToken.newInstance();
    ((LocaleManagerImpl) LocaleManager.getInstance()).addListener(this);
    // Run once at construction so a locale switch made while no manager existed still clears stale
    // data.
    checkLocaleUpdate();
  }

  /**
   * Compares the locale saved under current_location_db_locale with the current one; when they
   * differ it saves the new value, notifies preference listeners, builds a new Geocoder and clears
   * all caches.
   */
  public final void checkLocaleUpdate() {
    String currentLocale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale().toString();
    String storedLocaleLocation = PreferencesManager.getDefaultInstance().getString("current_location_db_locale", "");
    if (!storedLocaleLocation.equals(currentLocale)) {
      UiLog.debug("LocationManager", "checkLocaleUpdate", "Locale change from= " + storedLocaleLocation + " to= " + currentLocale);
      PreferencesManager preferencesManager = PreferencesManager.getDefaultInstance();
      SharedPreferences.Editor editor = preferencesManager.getEditor();
      editor.putString("current_location_db_locale", currentLocale);
      editor.apply();
      preferencesManager.notifyListeners("current_location_db_locale", currentLocale);
      boolean debugMode = WmcApplication.debugMode;
      geocoder = new Geocoder(COMLibApp.getContext());
      clearCaches();
    }
  }

  /**
   * Rounds to at most five decimals by formatting and parsing back: 1.234567 formats as "1.23457"
   * and returns 1.23457, while 2.5 stays 2.5 because the pattern drops trailing zeros.
   */
  public final double roundCoordinate(double coordinate) {
    return Double.valueOf(DECIMAL_FORMAT.format(coordinate));
  }

  public LocationAddress getAddress(double latitude, double longitude) {
    if (!LocationUtils.isValidCoordinate(latitude, longitude)) {
      UiLog.warn("LocationManager", "getAddress", "Location is not valid. latitude=" + latitude + ", longitude=" + longitude);
      return null;
    } else {
      double formattedLatitude = roundCoordinate(latitude);
      double formattedLongitude = roundCoordinate(longitude);
      UiLog.debug("LocationManager", "getAddress", "latitude = " + latitude + ", longitude = " + longitude + " | formattedLatitude = " + formattedLatitude + ", formattedLongitude = " + formattedLongitude);
      // Because of the rounding, points that agree to the fifth decimal share one cache key.
      String key = new LatLng(formattedLatitude, formattedLongitude).toString();
      if (addressCache == null) {
        addressCache = new AddressLruCache(this, 100);
      }
      // LruCache.get returns null on a miss unless the cache class creates the value itself.
      return addressCache.get(key);
    }
  }

  @NonNull
  public final ConcurrentHashMap<String, List<AddressListener>> getListeners() {
    if (listenersByKey == null) {
      listenersByKey = new ConcurrentHashMap<>(100);
    }
    return listenersByKey;
  }

  public void loadAddress(double latitude, double longitude, @NonNull AddressListener listener) {
    if (!LocationUtils.isValidCoordinate(latitude, longitude)) {
      UiLog.warn("LocationManager", "loadAddress", "Location is not valid. latitude=" + latitude + ", longitude=" + longitude);
      // Invalid points are answered at once on the calling thread with three nulls, and no task is
      // queued.
      listener.onAddressLoaded((String) null, (String) null, (String) null);
      return;
    }

    double formattedLatitude = roundCoordinate(latitude);
    double formattedLongitude = roundCoordinate(longitude);
    UiLog.debug("LocationManager", "loadAddress", "latitude = " + latitude + ", longitude = " + longitude + " | formattedLatitude = " + formattedLatitude + ", formattedLongitude = " + formattedLongitude);
    LatLng latLng = new LatLng(formattedLatitude, formattedLongitude);

    final WmcTask.Builder workerTask = new WmcTask.Builder("LocationManager" + ".loadAddress");
    // The geocoder current at call time is captured, so a later locale change does not alter work
    // already queued.
    ReverseGeocodingWork reverseGeocodingWork = new ReverseGeocodingWork(geocoder, latLng,
            new CallbackDispatcher5(this, latLng, listener));
    workerTask.setRunnable(reverseGeocodingWork);
    ThreadManager.execute2(workerTask.build());

  }

  /**
   * The key must be built the same way as in the lookups, from the rounded LatLng, or no listeners
   * match.
   */
  public final void notifyListeners(@NonNull LatLng addressCoordinate, @Nullable String address, @Nullable String country, @Nullable String locality) {
    String key = addressCoordinate.toString();
    List<AddressListener> currListeners = getListeners().get(key);
    // Update all listeners that are waiting for this address.
    for (AddressListener listener : currListeners) {
      listener.onAddressLoaded(address, country, locality);
    }
    // Remove all waiting listeners.
    getListeners().remove(key);
  }

  /**
   * The cleanup statement runs inside a transaction; the finally block ends it and returns the
   * shared prepared statement even when the update throws.
   */
  public void clearCaches() {
    LocationAddressDao_Impl dao = (LocationAddressDao_Impl) WmcDatabase.getInstance().getPackageDao();
    dao.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = dao.__preparedStmtOfCleanup.acquire();
    dao.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      dao.__db.setTransactionSuccessful();
    } finally {
      dao.__db.endTransaction();
      dao.__preparedStmtOfCleanup.release(statement);
    }
    // Waiting listeners are dropped without a callback.
    if (listenersByKey != null) {
      listenersByKey.clear();
    }
    if (addressCache != null) {
      addressCache.evictAll();
    }
    if (placeCache != null) {
      placeCache.evictAll();
    }
    if (localityCache != null) {
      localityCache.evictAll();
    }
    if (locationPlaceCache != null) {
      locationPlaceCache.evictAll();
    }
  }

  @NonNull
  public final LruCache<String, List<Prediction>> getLocalityCache() {
    if (localityCache == null) {
      localityCache = new StringListLruCache(this, 100);
    }
    return localityCache;
  }

  @Override
  public void refresh() {
    // Re-runs the locale check, so callers can make the manager pick up a locale switch after
    // construction.
    checkLocaleUpdate();
  }
}

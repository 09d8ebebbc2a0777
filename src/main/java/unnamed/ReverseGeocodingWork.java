package unnamed;

import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

/**
 * This class is responsible for handling reverse geocoding request
 *
 */
public final class ReverseGeocodingWork implements Runnable {
	/**
	 * Reverse geocoding request
	 */
	public CallbackDispatcher5 request;
	/**
	 * Coordinates to be resolved
	 */
	public LatLng latLng;
	/**
	 * Geocoding instance used to resolve the reverse geocoding request
	 */
	public Geocoder geocoder;

	public ReverseGeocodingWork(@NonNull final Geocoder geocoder, @NonNull final LatLng latLng, @NonNull final CallbackDispatcher5 request) {
		this.geocoder = geocoder;
		this.latLng = latLng;
		this.request = request;
	}

	@Override
	public void run() {
		final StorageDao packageDao = WmcDatabase.getInstance().getPackageDao();
		// The coordinate string is the key for the database ID, the listener map and the address
		// cache, so all three must use the same format.
		final String locationId = latLng.toString();
		final LocationAddressDao_Impl daoImpl = (LocationAddressDao_Impl) packageDao;
		// Check if we already have an address corresponding to the specified coordinates
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM LOCATION_ADDRESS WHERE ID=?", 1);
		if (locationId == null) {
			query.bindNull(1);
		} else {
			query.bindString(1, locationId);
		}
		// This blocks on the database, so run() must execute off the main thread.
		daoImpl.__db.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(daoImpl.__db, query, false, null);
		LocationAddress locationAddress;
		try {
			// A missing column throws here; the finally block still closes the cursor and releases
			// the query.
			final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
			final int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ADDRESS");
			final int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LOCALITY");
			final int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "COUNTRY");
			final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "TIMESTAMP");
			// Only the first matching row is read.
			if (cursor.moveToFirst()) {
				locationAddress = new LocationAddress();
				locationAddress.locationId = cursor.getString(idIndex);
				locationAddress.address = cursor.getString(addressIndex);
				locationAddress.locality = cursor.getString(localityIndex);
				locationAddress.country = cursor.getString(countryIndex);
				locationAddress.timestamp = cursor.getLong(timestampIndex);
			} else {
				locationAddress = null;
			}
		} finally {
			cursor.close();
			// The query returns to Room's pool and must not be used after this.
			query.release();
		}
		if (locationAddress != null) {
			// Deliver address back to listeners
			deliver(locationAddress);
		} else {
			try {
				// Resolve coordinates to an address
				final List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 5);

				// Convert list to location address object
				locationAddress = toLocationAddress(addressList);
				// Null means the geocoder returned no results.
				if (locationAddress != null) {
					// Insert location address into the database
					final LocationAddressDao_Impl insertDao = (LocationAddressDao_Impl) WmcDatabase.getInstance().getPackageDao();
					insertDao.__db.assertNotSuspendingTransaction();
					// endTransaction rolls the insert back unless setTransactionSuccessful was
					// reached.
					insertDao.__db.beginTransaction();
					try {
						insertDao.__insertionAdapterOfLocationAddress.insertAndReturnId(locationAddress);
						insertDao.__db.setTransactionSuccessful();
					} finally {
						insertDao.__db.endTransaction();
					}

					// Deliver location address
					deliver(locationAddress);
				} else {
					// if we are here, we couldn't fetch a proper location address from geocoder
					deliver(null);
				}
			} catch (IOException e) {
				// if we are here, an exception occurred while fetching the address from geocoder
				UiLog.error("ReverseGeocodingWork", "run",
					e.toString());
				// The listeners are still notified, falling back to formatted coordinates.
				deliver(null);
			}
		}
	}

	/**
	 * Converts this reverse geocoding request to a {@link LocationAddress} object
	 *
	 * @param addressList list of {@link Address} to be processed
	 */
	@Nullable
	public final LocationAddress toLocationAddress(@NonNull List<Address> addressList) {
		// An empty result yields null, which callers deliver as an unresolved location.
		if (CollectionUtils2.isEmptyCollection(addressList)) {
			return null;
		}

		// Strings holding the address details
		String addressText, countryText, localityText;
		// Each field starts empty and is filled from the first address that provides it.
		addressText = countryText = localityText = "";

		// Traverse the address list until we have all details available
		for (final Address address : addressList) {
			final boolean isTextEmpty = TextUtils.isEmpty(localityText);
			final boolean isCountryEmpty = TextUtils.isEmpty(countryText);

			// Stops once the address, locality and country are all set.
			if (!addressText.isEmpty()
				&& !isTextEmpty
				&& !isCountryEmpty) {
				break;
			}

			// Try to parse the address
			if (addressText.isEmpty()) {
				// getAddressLine returns null past the last line. Lines are joined with ", ",
				// so "1 Main St" and "Springfield" become "1 Main St, Springfield".
				for (int i = 0; address.getAddressLine(i) != null; i++) {
					addressText += (i > 0 ? ", " : "") + address.getAddressLine(i);
				}
			}

			// Try to parse the locality if it's not set
			if (isTextEmpty) {
				// This may return null, which TextUtils.isEmpty treats as empty, so a later
				// address can still fill it. Locality and country may stay null in the result.
				localityText = address.getLocality();
			}

			// Try to parse the country if it's not set
			if (isCountryEmpty) {
				countryText = address.getCountryName();
			}
		}

		// Return a new instance of LocationAddress object
		return new LocationAddress(latLng.toString(), addressText, localityText, countryText, System.currentTimeMillis());
	}

	/**
	 * If a listener list already exists for the location, the listener is only added and nothing
	 * is notified. Otherwise a new list is created and notified.
	 */
	public final void deliver(@Nullable final LocationAddress locationAddress) {
		final LocationManager2 manager = (LocationManager2) request.getOwner();
		final LatLng location = (LatLng) request.getFirst();
		final AddressListener listener = (AddressListener) request.getSecond();
		// Get list of listeners for this location from the listener list
		List<AddressListener> listenerList = (List<AddressListener>) manager.getListeners().get(location.toString());
		// Check if we have registered listeners for this location
		if (listenerList != null) {
			listenerList.add(listener);
			return;
		}

		// Create a new listener list for this location
		listenerList = new CopyOnWriteArrayList<>();
		// Insert listener into the new list
		listenerList.add(listener);

		final String locationId = location.toString();
		// Insert the new listener list into the listener map
		manager.getListeners().put(locationId, listenerList);

		if (locationAddress == null) {
			// On failure, the formatted coordinates stand in for the address, and locality and
			// country are null.
			manager.notifyListeners(latLng, LocationUtils.formatCoordinates(latLng.latitude, latLng.longitude), null, null);
		} else {
			if (manager.addressCache == null) {
				// The cache is created lazily on the first successful resolution.
				manager.addressCache = new AddressLruCache(manager, 100);
			}
			// Insert location address into the cache
			manager.addressCache.put(locationId, locationAddress);
			// Notify listeners with the resolved location address
			manager.notifyListeners(latLng, locationAddress.address, locationAddress.locality, locationAddress.country);
		}
	}
}

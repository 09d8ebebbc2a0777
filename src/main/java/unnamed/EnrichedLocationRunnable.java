/*
 * Carries a located address back to an enriched call fragment and applies it when run. Running
 * logs the address, sets the fragment's address text and loads the map at the stored coordinates.
 * Each constructor fixes type to match the class of the object it stores in location, and run
 * relies on that pairing for its casts.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

public final class EnrichedLocationRunnable implements Runnable {

	// 0: address loaded from cache, 1: address from reverse geocoding
	public final int type;
	public final double latitude;
	public final Object location;
	public final double longitude;
	public final EnrichedCallFragment callFragment;

	@Override
	public final void run() {
		// Any type other than 0 takes the default branch, which is where the value 1 from the
		// String constructor lands.
		switch (this.type) {
		case 0: {
			EnrichedCallFragment callFragment = this.callFragment;
			// The cast holds because only the LocationAddress constructor sets type 0; the
			// fragment receives the object's address field, not the object itself.
			LocationAddress locationAddress = (LocationAddress) this.location;
			double latitude = this.latitude;
			double longitude = this.longitude;
			UiLog.debug(callFragment.logTag, "loadEnrichedLocationInfo.runOnUiThread", "got location address from cache, address: " + locationAddress);
			callFragment.setLocationAddress(locationAddress.address);
			callFragment.loadLocationMap(latitude, longitude);
			return;
		}
		default: {
			EnrichedCallFragment callFragment = this.callFragment;
			String address = (String) this.location;
			double latitude = this.latitude;
			double longitude = this.longitude;
			UiLog.debug(callFragment.logTag, "loadEnrichedLocationInfo.loadAddress.runOnUiThread", "on reverse geocoding location complete, address: " + address);
			callFragment.setLocationAddress(address);
			callFragment.loadLocationMap(latitude, longitude);
			return;
		}
		}
	}

	/**
	 * Use this constructor for an address read from cache; the String constructor is for a
	 * reverse-geocoded result.
	 */
	public EnrichedLocationRunnable(EnrichedCallFragment callFragment, LocationAddress locationAddress, double latitude, double longitude) {
		this.type = 0;
		this.callFragment = callFragment;
		this.location = locationAddress;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public EnrichedLocationRunnable(EnrichedCallFragment callFragment, String address, double latitude, double longitude) {
		this.type = 1;
		this.callFragment = callFragment;
		this.location = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}

/*
 * Turns the outcome of a current-location lookup into the next step of starting a shared map.
 * Depending on the callback, it asks for location permission, shows a dialog or snackbar on the
 * ongoing call fragment, or stores the location and starts the map through the enriched calling
 * API. All callbacks are marked to run on the UI thread.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.EnrichedCallingAPI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;

/**
 * Location callbacks for starting a shared map. Every outcome except the permission request calls
 * callbackHolder.hide(), and only a location update starts the session.
 */
public class SharedMapSessionStarter implements CurrentLocationCallbacks {
	/**
	 * Receives the GeoURI of the found location before the shared map is started.
	 */
	public final SharedSketchAndMapManagerImpl sharedSession;
	/**
	 * Cast to OngoingCallActionsFragmentHolder in the failure callbacks, to reach the fragment for
	 * dialogs and messages.
	 */
	public final SharedMapSessionListener parentHolder;
	public final LoadingIndicator callbackHolder;
	public final EnrichedCallingDataListener fragmentCallback;
	/**
	 * The URI that the shared map is started with.
	 */
	public final URI sharedUri;

	public SharedMapSessionStarter(SharedSketchAndMapManagerImpl sharedSession, SharedMapSessionListener parentHolder, LoadingIndicator callbackHolder, EnrichedCallingDataListener callback, URI sharedUri) {
		this.sharedSession = sharedSession;
		this.parentHolder = parentHolder;
		this.callbackHolder = callbackHolder;
		this.fragmentCallback = callback;
		this.sharedUri = sharedUri;
	}

	@Override
	@UiThread
	public void onPermissionRequired() {
		// Requests fine location only while the current activity is alive. The result comes back
		// under request code 56, and the loading indicator stays up.
		BaseActivity activity = BaseActivity.currentActivity;
		UiLog.debug("SharedSketchAndMapManager", "startSharedMapSession.onPermissionRequired", "currentActivity=" + activity);
		if (CompatUtils.isActivityAlive(activity)) {
			PermissionUtils.requestPermissionsForCode(56, activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
		}

	}

	@Override
	@UiThread
	public void onNoLocationProvider() {
		UiLog.warn("SharedSketchAndMapManager", "startSharedMapSession.onNoLocationProvider", "No location provider. Unable to start shared session");
		// The cast assumes this holder type. A null holder skips the dialog, but a present holder
		// must hold a non-null fragment, or requireNonNull throws before hide().
		OngoingCallActionsFragmentHolder holder = (OngoingCallActionsFragmentHolder)parentHolder;
		OngoingCallActionsFragment fragment;
		if (holder != null && CompatUtils.isFragmentAlive(fragment = (OngoingCallActionsFragment) Objects.requireNonNull(holder.fragment))) {
			LocationUtils.showLocationNotEnabledDialog(fragment);
		}

		callbackHolder.hide();
	}

	@Override
	@UiThread
	public void onCurrentLocationUpdated(@NonNull Location location) {
		UiLog.debug("SharedSketchAndMapManager", "startSharedMapSession.onCurrentLocationUpdated", ToStringUtils.describeLocation(location));
		// The indicator is hidden before the location is stored and the API is called.
		callbackHolder.hide();
		// The location is stored on the shared session as well as passed to the API, so both hold
		// the same position.
		sharedSession.geoUri = new GeoURI(location.getLatitude(), location.getLongitude());
		EnrichedCallingAPI api = COMLibApp.comLibInstance().apis().enrichedCalling();
		EnrichedCallingDataListener callback = fragmentCallback;
		// The API reports back through a PipInsetsCallback built from this starter and the
		// fragment callback.
		api.startSharedMap(new PipInsetsCallback(this, callback), sharedUri, sharedSession.geoUri);
	}

	@Override
	@UiThread
	public void onImproveLocationAccuracy() {
		UiLog.warn("SharedSketchAndMapManager", "startSharedMapSession.onImproveLocationAccuracy", "Improve location accuracy. Unable to start shared session");
		// Same holder checks as in onNoLocationProvider, but this one shows the improve-accuracy
		// dialog.
		OngoingCallActionsFragmentHolder holder = (OngoingCallActionsFragmentHolder)parentHolder;
		OngoingCallActionsFragment fragment;
		if (holder != null && CompatUtils.isFragmentAlive(fragment = (OngoingCallActionsFragment)Objects.requireNonNull(holder.fragment))) {
			LocationUtils.showImproveLocationProviderDialog(fragment);
		}

		callbackHolder.hide();
	}

	@Override
	@UiThread
	public void onAcquireLocationFailed() {
		UiLog.warn("SharedSketchAndMapManager", "startSharedMapSession.onAcquireLocationFailed", "Acquire location failed. Unable to start shared session");
		OngoingCallActionsFragmentHolder holder = (OngoingCallActionsFragmentHolder)parentHolder;
		OngoingCallActionsFragment fragment;
		if (holder != null && CompatUtils.isFragmentAlive(fragment = (OngoingCallActionsFragment)Objects.requireNonNull(holder.fragment))) {
			// Shows a short snackbar (length -1) on the fragment's view.
			Snackbar.make(fragment.getView(), 2131887406, -1).show();
		}

		callbackHolder.hide();
	}
}

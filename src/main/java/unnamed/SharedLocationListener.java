/*
 * Callbacks for a current-location request that shares the user's position in a shared map
 * session. Each failure path logs an error and hides the loading indicator. A location fix also
 * hides it, stores a GeoURI on the session, sends it as an outgoing shared-map action and reports
 * that same action to the session's map action listeners under the user's own URI. The permission
 * path only requests location permission and leaves the indicator showing.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions.EnrichedCallingSharedMapUser;

import java.util.Collections;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class SharedLocationListener implements CurrentLocationCallbacks {

    public final SharedSketchAndMapManagerImpl sharedSession;

    public final LoadingIndicator loadingIndicator;

    public SharedLocationListener(SharedSketchAndMapManagerImpl sharedSession, LoadingIndicator loadingIndicator) {
        this.sharedSession = sharedSession;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    @UiThread
    public void onPermissionRequired() {
        BaseActivity baseActivity = BaseActivity.currentActivity;
        UiLog.debug("SharedSketchAndMapManager", "sendMyPosition.onPermissionRequired", "currentActivity=" + baseActivity);
        // Permission is only requested while the current activity is still alive, since the
        // request runs through that activity.
        if(CompatUtils.isActivityAlive(baseActivity)) {
            PermissionUtils.requestPermissionsForCode(56, baseActivity, "android.permission.ACCESS_FINE_LOCATION");
        }
    }

    @Override
    @UiThread
    public void onNoLocationProvider() {
        UiLog.error("SharedSketchAndMapManager", "sendMyPosition.onNoLocationProvider", "No location provider. Unable to start shared session");
        loadingIndicator.hide();
    }

    @Override
    @UiThread
    public void onCurrentLocationUpdated(@NonNull Location location) {
        UiLog.debug("SharedSketchAndMapManager", "sendMyPosition.onCurrentLocationUpdated", ToStringUtils.describeLocation(location));
        loadingIndicator.hide();
        // The position is kept on the session before sending, so the session holds the last
        // position it shared.
        this.sharedSession.geoUri = new GeoURI(location.getLatitude(), location.getLongitude());
        EnrichedCallingSharedModuleAction geoUriAction = new EnrichedCallingSharedMapUser(this.sharedSession.geoUri);
        // Marked as not incoming because it comes from this device.
        geoUriAction.setIncoming(false);
        this.sharedSession.sendSharedMapAction(geoUriAction);
        // notify listeners of the outgoing action
        for (EnrichedCallingActionListener listener : this.sharedSession.mapActionListeners) {
            // Each listener receives a one-item list with the action, attributed to the user's own
            // URI.
            listener.onActionsLoaded(AppUtils.getMyUri(), Collections.<EnrichedCallingSharedModuleAction>singletonList(geoUriAction));
        }
    }

    @Override
    @UiThread
    public void onImproveLocationAccuracy() {
        UiLog.error("SharedSketchAndMapManager", "sendMyPosition.onImproveLocationAccuracy", "Improve location accuracy. Unable to start shared session");
        loadingIndicator.hide();
    }

    @Override
    @UiThread
    public void onAcquireLocationFailed() {
        UiLog.error("SharedSketchAndMapManager", "sendMyPosition.onAcquireLocationFailed", "Acquire location failed. Unable to start shared session");
        loadingIndicator.hide();
    }

}

/*
 * Answers an incoming-location event by logging it and queuing a RunnableDispatcher2 for that
 * location on the LocationManager task queue. Its dispatch method replaces the
 * "setting_notification_vibrate" preference in the user preferences with null. Whether the action
 * is available depends on the kind given to the constructor.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.location.LocationManager;

public final class LocationEventHandler implements ConversationAPI.EventIncomingLocationCallback, ActionDispatcher, CheckableAction {

    public final int kind;

    public static final LocationEventHandler FLAG_ENABLED = new LocationEventHandler(1);

    public static final LocationEventHandler FLAG_DISABLED = new LocationEventHandler(2);

    public static final LocationEventHandler FLAG_THIRD = new LocationEventHandler(3);

    @Override
    public void dispatch() {
        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "setting_notification_vibrate"
            , "setting_notification_vibrate", null);
    }

    @Override
    public boolean isAvailable() {
        // Kind 2 is never available. Kinds 1, 3 and any other value follow
        // CallSettings.isEnabled().
        switch (kind) {
        case 2:
            return false;
        default:
            return CallSettings.isEnabled();
        }
    }

    @Override
    public void onEventIncomingLocation(int code, Location location, int filterId) {
        AddressProvider instance = LocationManager.instance;
        UiLog.debug("LocationManager", "subscribeNotifications.subscribeIncomingLocationEvent", location.getLocationLabel());
        // The task name joins the tag, the method name and the location id.
        LocationManager.runOnTaskQueue("LocationManager".concat("onEventIncomingLocation." + location.getId()),
            new RunnableDispatcher2(location));
    }

    public LocationEventHandler(int kind) {
        this.kind = kind;
    }

}

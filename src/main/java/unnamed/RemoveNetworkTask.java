package unnamed;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * Database strand: removes the rated network the user took off the VoWifi networks list (its
 * rows at that location) and reads the whitelist again.
 */
public final class RemoveNetworkTask implements Runnable {

    public final Double latitude;
    public final Double longitude;
    public final String ssid;

    public RemoveNetworkTask(Double latitude, Double longitude, String ssid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        if (latitude == null || longitude == null) {
            UiLog.warn("CallRatingManagerImpl", "removeNetwork", "no location for " + ssid);
            return;
        }
        int removed = WmcDatabase.getInstance().getOpenHelper().getWritableDatabase().delete(
                "NETWORK_RATING", "ssid=? AND latitude=? AND longitude=?",
                new Object[]{ssid, latitude, longitude});
        UiLog.debug("CallRatingManagerImpl", "removeNetwork", "ssid=" + ssid + " removed=" + removed);
        VoWifiUtils.notifyWhitelistChanged();
    }
}

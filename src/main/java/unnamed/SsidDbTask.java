/*
 * Writes one SSID's whitelist flag into the network-rating table. Mode 0 inserts a new rating when
 * none is stored for the SSID and otherwise updates every stored one. Any other mode only updates
 * rows that already exist. Each path ends by notifying whitelist listeners.
 */
package unnamed;

import java.util.List;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * Task to be executed asynchronously when storing or updating a ssid in the db
 */
public final class SsidDbTask implements Runnable {
    public final String ssid;
    public final boolean isWhiteListed;

    public SsidDbTask(String ssid, boolean isWhiteListed, int mode) {
        this.mode = mode;
        this.ssid = ssid;
        this.isWhiteListed = isWhiteListed;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
            {
                // Insert the ssid, or update the stored entries if it already exists
                String ssid = this.ssid;
                boolean isWhiteListed = this.isWhiteListed;
                HistoryDao db1 = WmcDatabase.getInstance().networkRatingDao();
                // Mode 0 looks rows up through VoWifiUtils, while the update-only path asks the
                // DAO directly.
                List<NetworkRating> storedRatings = VoWifiUtils.findBySsid(ssid);
                // Every row found for the SSID is updated in place, so this path never inserts a
                // second row for an SSID that is already stored.
                if(!CollectionUtils2.isEmptyCollection(storedRatings)) {
                    UiLog.debug("VoWifiUtils", "enqueueInsertNewNetwork.enqueueDbOperation", "Ssid already stored: " + ssid);
                    for(NetworkRating networkRating : storedRatings) {
                        networkRating.whitelisted = isWhiteListed;
                        db1.update(networkRating);
                    }
                    VoWifiUtils.notifyWhitelistChanged();
                } else {
                    NetworkRating networkRating = new NetworkRating(ssid, isWhiteListed);
                    db1.insertAndReturnId(networkRating);
                    VoWifiUtils.notifyWhitelistChanged();
                }
                return;
            }
            default:
            {
                // Update the stored entries only
                String ssid = this.ssid;
                boolean isWhiteListed = this.isWhiteListed;
                HistoryDao db1 = WmcDatabase.getInstance().networkRatingDao();
                List<NetworkRating> storedRatings = db1.findBySsid(ssid);
                // If no row matches, nothing is written, but listeners are still notified below.
                for(NetworkRating networkRating : storedRatings) {
                    networkRating.whitelisted = isWhiteListed;
                    db1.update(networkRating);
                }
                VoWifiUtils.notifyWhitelistChanged();
            }
        }
    }

    public final int mode;
}

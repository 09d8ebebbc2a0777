/*
 * Runs on whichever thread executes it and calls the callback on that same thread. First it
 * collects the distinct ssids of located rows with raw SQL. Then it fetches each ssid's ratings
 * through the DAO and keeps only the located ones. The list that comes out is grouped by ssid in
 * cursor order.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * Database strand: reads the rated networks that have a location (the VoWifi networks screen
 * lists them) and hands the list to the callback.
 */
public final class NetworkQueryTask implements Runnable {

    public final ValueReadyListener callback;

    public NetworkQueryTask(ValueReadyListener callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        HistoryDao dao = WmcDatabase.getInstance().networkRatingDao();
        List<String> ssids = new ArrayList<>();
        // The null argument means the SQL has no bind parameters.
        Cursor cursor = WmcDatabase.getInstance().query("SELECT DISTINCT ssid FROM NETWORK_RATING WHERE has_location=1", null);
        try {
            while (cursor.moveToNext()) {
                // Rows with a NULL ssid are dropped, so they never reach findBySsid.
                if (!cursor.isNull(0)) {
                    ssids.add(cursor.getString(0));
                }
            }
        } finally {
            // Closed in finally, so a failed read still frees the cursor.
            cursor.close();
        }
        List<NetworkRating> networks = new ArrayList<>();
        for (String ssid : ssids) {
            for (NetworkRating rating : dao.findBySsid(ssid)) {
                // Checked again so that the result holds only located ratings, whatever findBySsid
                // returns. For example, an ssid with three rows, two of them located, adds two.
                if (rating.hasLocation) {
                    networks.add(rating);
                }
            }
        }
        UiLog.debug("CallRatingManagerImpl", "loadRemoteInformation", "networks with location: " + networks.size());
        // When nothing matches, the callback gets an empty list, not null.
        callback.onValueReady(networks);
    }
}

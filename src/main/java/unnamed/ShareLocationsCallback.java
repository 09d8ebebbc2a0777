/*
 * Once the recipient URIs are known, broadcasts each held location to all of them, one broadcast
 * per location. Only the last broadcast carries a CallbackAdapter2 wrapping a
 * PeerLocationCallback, which is built from the broadcast flag, the activity and the finish flag.
 * That follow-up is therefore attached once per batch rather than once per location.
 */
package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.BaseActivity;

public class ShareLocationsCallback extends BroadcastSender.ResultCallback {

    public final List locations;
    public final boolean useBroadcast;
    public final BaseActivity activity;
    public final boolean finishAfter;

    public ShareLocationsCallback(List locations, boolean useBroadcast, BaseActivity activity, boolean finishAfter) {
        this.locations = locations;
        this.useBroadcast = useBroadcast;
        this.activity = activity;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onUrisReceived(Set<URI> uris) {
        List locations = this.locations;
        boolean useBroadcast = this.useBroadcast;
        BaseActivity activity = this.activity;
        boolean finishAfter = this.finishAfter;

        // Send locations file to requested peers
        PeerLocationCallback peerLocationCallback = new PeerLocationCallback(useBroadcast, activity, finishAfter);
        UiLog.trace("ShareWithUtils", "sendLocationsFileByBroadcast", StringBuilderUtils.builderOf("sendLocationFileByBroadcast. sending location to broadcast for ").append(uris.size()).toString());

        for (int i = 0; i < locations.size(); i++) {
            // Create location broadcast intent
            HistoryEntryData historyEntry = (HistoryEntryData) locations.get(i);
            // Entries must be HistoryEntryData objects holding Location data; anything else throws
            // ClassCastException.
            Location location = (Location) historyEntry.getData();
            // The Location is turned into a Bundle before sending, since
            // broadcastLocationFromBundle takes the bundle rather than the Location itself.
            Bundle data = LocationUtils.createLocationBundle(location);

            // Add callback to last item
            CallbackAdapter2 callback = null;

            // Only the final index gets the callback. With three locations, indexes 0 and 1 pass
            // null and index 2 passes it. An empty list sends nothing, and the callback is then
            // never handed on.
            if (i == locations.size() - 1) {
                callback = new CallbackAdapter2(peerLocationCallback);
            }

            // The same URI set is passed on every pass, so each recipient gets every location.
            LocationUtils.broadcastLocationFromBundle(uris, data, callback);
        }
    }
}

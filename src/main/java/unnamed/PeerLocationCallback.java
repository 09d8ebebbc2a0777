/*
 * Handles the result of a location request. When set to open the peer, it starts a chat with the
 * location's peer and then finishes the share flow. Both flags and the activity are fixed at
 * construction.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.BroadcastAPI;

import sg.caltevia.tpg4gvoice.BaseActivity;

public final class PeerLocationCallback implements BroadcastAPI.LocationCallback {
    public final boolean openPeer;

    public final BaseActivity activity;

    public final boolean flag;

    public PeerLocationCallback(boolean openPeer, BaseActivity activity, boolean flag) {
        this.openPeer = openPeer;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void onLocation(Location location) {
        boolean openPeer = this.openPeer;
        BaseActivity activity = this.activity;
        boolean flag = this.flag;
        // When openPeer is false the location is ignored. Otherwise the chat activity is started
        // before finishShare is called with flag.
        if (openPeer) {
            activity.startActivity(SharedHelperHolder.getHelper().createChatIntent(activity, location.getPeer()));
            ShareWithUtils.finishShare(activity, flag);
        }
    }
}

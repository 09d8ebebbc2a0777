/*
 * Receives a set of URIs from a broadcast result and passes them, with the stored bundle, to
 * LocationUtils.broadcastLocationFromBundle. It uses an ImageLoadListener built from the stored
 * activity and broadcast flag.
 */
package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

import java.util.Set;

import sg.caltevia.tpg4gvoice.BaseActivity;

public class ParticipantSetCallback extends BroadcastSender.ResultCallback {
    public final Bundle bundle;
    public final BaseActivity activity;
    public final boolean shouldBroadcast;

    public ParticipantSetCallback(Bundle bundle, BaseActivity baseActivity, boolean shouldBroadcast) {
        this.bundle = bundle;
        this.activity = baseActivity;
        this.shouldBroadcast = shouldBroadcast;
    }

    @Override // unnamed.BroadcastSender.ResultCallback
    public void onUrisReceived(Set<URI> set) {
        LocationUtils.broadcastLocationFromBundle(set, this.bundle, new ImageLoadListener(this.activity, this.shouldBroadcast));
    }
}

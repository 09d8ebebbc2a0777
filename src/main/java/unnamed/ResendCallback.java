/*
 * After the recipient URIs are resolved, resends the task's transfer to them through the broadcast
 * API: as a location when the info is a Location, and as a file otherwise.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;

import java.util.Set;

public class ResendCallback extends BroadcastSender.ResultCallback {
    public final ResendTask task;

    public ResendCallback(final ResendTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onUrisReceived(final Set<URI> set) {
        if (task.info instanceof Location) {
            BroadcastApiProvider.getBroadcastApi().resendLocation(task.info.getId(), set);
        }
        else {
            BroadcastApiProvider.getBroadcastApi().resendFile(task.info.getId(), set);
        }
    }
}

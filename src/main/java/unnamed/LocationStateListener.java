/*
 * Callbacks for location work: a worker-thread refresh request, the hosting activity, and delivery
 * of a new location.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.Location;

public interface LocationStateListener {
    @WorkerThread void refreshLocation();
    FragmentActivity getActivity();
    void onLocationChanged(Location loc);
}

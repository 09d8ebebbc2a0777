/*
 * Receives presence changes on a worker thread, as a map from URI to a pair of PresenceData
 * values.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.Map;

public interface PresenceUpdateCallback {
    @WorkerThread
    void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> map);
}

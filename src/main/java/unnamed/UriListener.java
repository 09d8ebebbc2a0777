/*
 * Worker-thread callback receiving an updated URI and a photo-refresh flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.URI;

public interface UriListener {
    @WorkerThread
    void onUriUpdated(@NonNull URI uri, boolean shouldUpdatePhoto);
}

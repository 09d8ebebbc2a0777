/*
 * Worker-thread callback for an action on one peer URI, with an immediate flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.URI;

public interface PeerBlockedCallback {

    @WorkerThread
    void onUriAction(@NonNull final URI uri, final boolean immediate);
}

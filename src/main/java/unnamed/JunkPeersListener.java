/*
 * Worker-thread callbacks reporting URIs added as a list, and URIs updated as a set together with
 * a migration flag.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public interface JunkPeersListener {
    @WorkerThread
    void onUrisAdded(@androidx.annotation.NonNull List<URI> list);

    @WorkerThread
    void onUrisUpdated(@androidx.annotation.NonNull Set<URI> set, boolean migrationTask);
}

package unnamed;

import androidx.annotation.WorkerThread;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Receives a list of URIs on a worker thread.
 */
public interface UriListCallback {
    /**
     * @param uris the URIs to be handled
     * @param fromClipboard flag passed along with the URIs
     */
    @WorkerThread
    void onUrisReceived(@androidx.annotation.NonNull List<URI> uris, boolean fromClipboard);
}

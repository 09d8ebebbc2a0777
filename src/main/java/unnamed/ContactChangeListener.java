package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Told of the URIs of a shown contact that changed; ContactProfileFragment is the one
 * implementation (it ignores them).
 */
public interface ContactChangeListener {
    @WorkerThread
    void onUrisUpdated(@NonNull List<URI> uris);
}

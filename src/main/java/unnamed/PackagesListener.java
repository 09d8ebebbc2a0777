package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

/**
 * Told of the packages found by a search: onPackagesChanged for the first page, onPackagesUpdated
 * for the next ones; null packages when the request failed.
 */
public interface PackagesListener {

    @WorkerThread
    void onPackagesUpdated(@Nullable String search, @Nullable List<StorePackage> packages);

    @WorkerThread
    void onPackagesChanged(@Nullable String search, @Nullable List<StorePackage> packages);
}

package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

/**
 * Told of the packages found by a search: onSearchResultAdded for the first page,
 * onSearchResultUpdated for the next ones; null packages when the request failed.
 */
public interface PackagesListener {

    @WorkerThread
    void onSearchResultUpdated(@Nullable String search, @Nullable List<StorePackage> packages);

    @WorkerThread
    void onSearchResultAdded(@Nullable String search, @Nullable List<StorePackage> packages);
}

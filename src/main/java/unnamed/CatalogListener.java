package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

/**
 * Told when the store categories were loaded; null when the request failed.
 */
public interface CatalogListener {

    @WorkerThread
    void onCatalogChanged(@Nullable List<ContactRecord2> categories);
}

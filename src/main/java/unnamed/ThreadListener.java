package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A store screen told by its controller of the base catalog: whether it was loaded and its
 * sections.
 */
public interface ThreadListener {

    void onCatalogUpdated(boolean isSuccess, @NonNull List<Identifiable> items);
}

/*
 * Callbacks for a list of SearchLanguageItem: loaded items, reset, visibility, progress and count
 * changes.
 */
package unnamed;

import java.util.List;
import androidx.annotation.NonNull;

public interface ListListener {
    void onItemsLoaded(@NonNull List<SearchLanguageItem> items);

    void onReset();

    void onVisibilityChanged(boolean visible);

    void onProgressChanged(int progress);

    void onCountChanged(int count);
}

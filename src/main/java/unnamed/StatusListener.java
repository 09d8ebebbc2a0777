/*
 * Callback for an id: onUpdate passes its items, and onRemove drops the id.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface StatusListener {
    void onUpdate(@NonNull String id, List<?> items);

    void onRemove(@NonNull String id);
}

/*
 * Callback receiving a string key together with its new boolean value.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ItemChangeListener {

    void onItemChanged(@NonNull String key, boolean value);
}

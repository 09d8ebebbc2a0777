/*
 * Process-wide static map from an int key to the saved view states stored under string keys.
 */
package unnamed;

import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Static cache of saved view states.
 */

public final class SavedStateCache {
    @NonNull
    public static final SparseArray<ArrayMap<String, View.BaseSavedState>> savedStates = new SparseArray<>();
}

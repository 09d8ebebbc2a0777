package unnamed;

import androidx.annotation.NonNull;

/**
 * A simple callback that receives changed values.
 *
 */
public interface ValueObserver<T> {

    /**
     * Called when the data is changed.
     * @param t  The new data
     */
    void onChanged(@NonNull T t);
}

package unnamed;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks live in a CopyOnWriteArrayList, so they can be iterated while others add or remove
 * entries.
 */
public abstract class LongSetCallbackRunnable implements Runnable {
    public List<LongSetCallback> callbacks;

    /**
     * The given listener, even if null, becomes the first entry.
     */
    public LongSetCallbackRunnable(@Nullable LongSetCallback listener) {
        this.callbacks = new CopyOnWriteArrayList<>();
        this.callbacks.add(listener);
    }
}

package unnamed;

import java.util.Set;

/**
 * Task working on a set of contact ids; the callbacks are told the ids once it is done.
 */
public abstract class BaseIdsTask extends LongSetCallbackRunnable {

    public final Set<Long> ids;

    public BaseIdsTask(LongSetCallback callback, Set<Long> ids) {
        super(callback);
        this.ids = ids;
    }
}

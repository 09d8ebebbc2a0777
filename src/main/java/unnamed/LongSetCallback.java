package unnamed;

import java.util.Set;

/**
 * To be notified of changes to a set of IDs.
 *
 */
public interface LongSetCallback {

    /**
     * Propagate changes made to a set of IDs.
     * @param ids The changed set.
     */
    void onIdsChanged(Set<Long> ids);
}

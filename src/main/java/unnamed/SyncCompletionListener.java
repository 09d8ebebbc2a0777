/*
 * After the contacts cache loads, reports the pending contact changes held in syncState to its
 * listeners, then clears them.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncCompletionListener implements CallTypeChangeListener {

    public final AddressBookEventsManager syncState;

    public SyncCompletionListener(final AddressBookEventsManager syncState) {
        this.syncState = syncState;
    }

    @Override
    public void onCacheLoaded() {
        // Removed from the cache observers first, so later cache loads do not trigger it again.
        ContactsCacheManager.getInstance().removeObserver(this);

        final Set<Long> addedIds = syncState.addedContactIds;
        final Set<Long> updatedIds = syncState.updatedContactIds;
        final Set<Long> removedIds = syncState.removedContactIds;

        for (Map.Entry<ContactListener, List<Long>> next : syncState.specificListeners.entrySet()) {
            ContactListener listener = next.getKey();
            for (Long contactId : next.getValue()) {
                // Deletion wins over update for the same id, and ids found only in the added set
                // are not sent to specific listeners; onContactUpdated receives the id as both
                // arguments.
                if (removedIds.contains(contactId)) {
                    listener.onContactDeleted(contactId);
                } else if (updatedIds.contains(contactId)) {
                    listener.onContactUpdated(contactId, contactId);
                }
            }
        }
        for (ContactChangesListener listener : syncState.generalListeners) {
            // General listeners get the live sets, which are cleared right after, so a listener
            // that keeps them must copy them.
            listener.onContactsChanged(addedIds, updatedIds, removedIds);
        }
        syncState.addedContactIds.clear();
        syncState.updatedContactIds.clear();
        syncState.removedContactIds.clear();
    }
}

package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Registered with ContactsCacheManager after an address book change (TaskRunnable11 kind 8): once the
 * contacts cache has loaded again it removes itself and tells the address book's observers which
 * contacts were added, updated or deleted, and which ids changed.
 */
public class ContactsLoadCallback implements CallTypeChangeListener {
    public final AndroidAddressBookEventsManager manager;
    public final Set<Long> contactIdsAdded;
    public final Set<Long> contactIdsUpdated;
    public final Set<Long> contactIdsDeleted;
    public final Map<Long, Long> contactIdUpdates;

    public ContactsLoadCallback(AndroidAddressBookEventsManager manager, Set<Long> contactIdsAdded, Set<Long> contactIdsUpdated,
                                Set<Long> contactIdsDeleted, Map<Long, Long> contactIdUpdates) {
        this.manager = manager;
        this.contactIdsAdded = contactIdsAdded;
        this.contactIdsUpdated = contactIdsUpdated;
        this.contactIdsDeleted = contactIdsDeleted;
        this.contactIdUpdates = contactIdUpdates;
    }

    @Override
    public void onCacheLoaded() {
        // Runs once: the listener removes itself on its first call.
        AndroidContactsCacheManager.getInstance().removeObserver(this);
        manager.notifyObservers(contactIdsAdded, contactIdsUpdated, contactIdsDeleted, contactIdUpdates);
    }
}

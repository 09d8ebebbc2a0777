package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.contacts.ContactStore;

/**
 * Adds to ContactStore the getters of its listeners (so that a new store takes them over) and the
 * release of the store.
 */
public interface ContactsSnapshot extends ContactStore {
    List<ContactChangesListener> getGeneralListeners();
    List<CallTypeChangeListener> getObservers();

    Set<CallSwapListener> getListeners();
    Set<ContactSyncListener> getSyncListeners();
    Set<SyncStatusListener> getChangeListeners();
    Map<CallSwapListener, List<Long>> getListenersById();
    Map<ContactListener, List<Long>> getSpecificListeners();
    
    void invalidateInstance();

}

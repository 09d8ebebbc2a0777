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
    List<CapabilitiesListener2> getGeneralListeners();
    List<CallTypeChangeListener> getObservers();

    Set<CallSwapListener> getListeners();
    Set<CompletionListener2> getSyncListeners();
    Set<SyncStatusListener> getChangeListeners();
    Map<CallSwapListener, List<Long>> getListenersById();
    Map<ContactListener, List<Long>> getSpecificListeners();
    
    void invalidateInstance();

}

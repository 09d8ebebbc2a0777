package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.contacts.ContactStore;

/**
 * Adds grouped getters to ContactStore: lists, sets, and maps from an item to Long ids.
 */
public interface ContactsSnapshot extends ContactStore {
    List<CapabilitiesListener2> getGroups();
    List<CallTypeChangeListener> getAccounts2();

    Set<CallSwapListener> getAddresses();
    Set<CompletionListener2> getEmails();
    Set<ResultListener4> getPhones();
    Map<CallSwapListener, List<Long>> getGroupMembers();
    Map<ContactListener, List<Long>> getMemberIds();
    
    void refresh2();

}

/*
 * Tracks the contact and presence of a fixed set of URIs and reports changes to one Callback.
 * subscribe resolves each URI to a contact, registers with the contact and presence managers and
 * requests capabilities for every URI; unsubscribe removes those registrations and drops the
 * stored state. Contact, removal and presence events compare against the stored URI–contact pairs
 * and notify the callback, and they do nothing once that state is null or empty.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;

public class ContactPresenceTracker implements AddressBookObserver.ContactsChangeListener, ContactChangesListener, PresenceUpdateCallback {
    /**
     * Sentinel for URIs with no contact, so stored pairs hold it instead of null; every failed
     * lookup maps to this same instance, which keeps the reference comparison in onContactsChanged
     * stable.
     */
    public static final Contact3 UNSET_STATE = new Contact3(-1L);
    @NonNull
    public Callback listener;
    @Nullable
    public List<Pair<URI, Contact3>> uriStates;

    public ContactPresenceTracker(@NonNull Callback callback) {
        this.listener = callback;
    }

    public synchronized void unsubscribe() {
        ContactManager.getInstance().removeCallback(this);
        ((PresenceManager2) PresenceManager.getInstance()).unsubscribePresence(this);
        this.uriStates = null;
    }

    public synchronized void subscribe(Collection<URI> uris) {
        // States are built before registering, so callbacks that arrive during registration
        // already find a list, and the capability loop below has one to iterate.
        refreshStates(uris);
        ContactManager.getInstance().addCallback(this);
        ((PresenceManager2) PresenceManager.getInstance()).presenceListeners.add(this);
        for (Pair<URI, Contact3> pair : this.uriStates) {
            CapabilitiesManager.getInstance().request(pair.first, null);
        }
    }

    public final void refreshStates(@NonNull Collection<URI> collection) {
        // Works on a copy of the input; duplicate URIs give duplicate pairs.
        ArrayList<URI> uris = new ArrayList<>(collection);
        ArrayList arrayList = new ArrayList(uris.size());
        Iterator<URI> iterator = uris.iterator();
        while (iterator.hasNext()) {
            URI uri = iterator.next();
            Contact3 contact = ContactUtils.getContactByUri(uri);
            if (contact == null) {
                contact = UNSET_STATE;
            }
            arrayList.add(new Pair(uri, contact));
        }
        this.uriStates = arrayList;
    }

    @Override
    public void onContactsChanged(@NonNull Set<Long> addedIds, @NonNull Set<Long> changedIds, @NonNull Set<Long> removedIds) {
        List list = this.uriStates;
        if (list != null && !list.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            boolean changed = false;
            int index = 0;
            while (index < list.size()) {
                Pair pair = (Pair) list.get(index);
                URI uri = (URI) pair.first;
                Contact3 previous = (Contact3) pair.second;
                Contact3 current = ContactUtils.getContactByUri(uri);
                if (current == null) {
                    current = UNSET_STATE;
                }
                // Reference comparison: a URI still without a contact keeps the same UNSET_STATE
                // instance and is skipped. A new contact object is always stored, but the URI is
                // reported only if the contact differs by equals or its old id is among
                // changedIds.
                if (previous != current) {
                    list.set(index, new Pair(uri, current));
                    if (!previous.equals(current) || changedIds.contains(previous.id)) {
                        arrayList.add(uri);
                        changed = true;
                    }
                }
                index++;
            }
            // All changed URIs go to the callback in one call; the added and removed id sets are
            // not consulted.
            if (changed) {
                this.listener.onCapabilitiesChanged(arrayList);
            }
        }
    }

    @Override
    public void onContactRemoved(long contactId) {
        List<Pair<URI, Contact3>> list = this.uriStates;
        if (list != null && !list.isEmpty()) {
            for (Pair<URI, Contact3> pair : list) {
                Contact3 contact = pair.second;
                // Only the first tracked URI with this contact id is reported.
                if (contact != null && contact.id == contactId) {
                    this.listener.onContactDeleted(Objects.requireNonNull(pair.first));
                    return;
                }
            }
        }
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, android.util.Pair<PresenceData, PresenceData>> map) {
        List<Pair<URI, Contact3>> list = this.uriStates;
        if (list != null && !list.isEmpty()) {
            // At most one notification per update: the first map key, in map iteration order, that
            // matches a tracked URI is reported and the remaining keys are dropped.
            for (URI uri : map.keySet()) {
                for (Pair<URI, Contact3> pair : list) {
                    if (pair.first.equals(uri)) {
                        this.listener.onContactPresenceChanged(uri);
                        return;
                    }
                }
            }
        }
    }

    public interface Callback {
        void onContactDeleted(@NonNull URI uri);

        void onContactPresenceChanged(@NonNull URI uri);

        void onCapabilitiesChanged(@NonNull List<URI> list);
    }
}

// Stand-in for the messaging engine library "wcl" that is not here: shadow of NABAPI's native methods (the network address book).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.NABAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The engine keeps the address book's contacts; the address book server is out of reach, so a
 * sync fails (connection failed), and pictures and the remote contacts cannot be fetched. Event
 * names: nab.*.
 */
@Implements(NABAPI.class)
public class ShadowNABAPI {

    private static List<NABContact> contacts(Engine engine) {
        synchronized (engine) {
            return new ArrayList<>(engine.contacts.values());
        }
    }

    private static void store(Engine engine, NABContact contact) {
        synchronized (engine) {
            if (contact.getId() <= 0) {
                contact.setId(engine.nextId());
            }
            engine.contacts.put(contact.getId(), contact);
        }
    }

    @Implementation
    protected void addContact(NABAPI.ContactChangedCallback callback, NABContact contact) {
        Engine engine = Engine.get();
        store(engine, contact);
        List<NABContact> added = Collections.singletonList(contact);
        engine.<NABAPI.EventContactsAddedCallback>fire("nab.added", null, cb -> cb.onEventContactsAdded(added));
        engine.post(() -> callback.onContactChanged(NABDefinitions.NABError.ERROR_NONE, contact));
    }

    @Implementation
    protected void updateContact(NABAPI.ContactChangedCallback callback, NABContact contact) {
        Engine engine = Engine.get();
        boolean known;
        synchronized (engine) {
            known = engine.contacts.containsKey(contact.getId());
        }
        if (known) {
            store(engine, contact);
            List<NABContact> updated = Collections.singletonList(contact);
            engine.<NABAPI.EventContactsUpdatedCallback>fire("nab.updated", null, cb -> cb.onEventContactsUpdated(updated));
        }
        engine.post(() -> callback.onContactChanged(known ? NABDefinitions.NABError.ERROR_NONE : NABDefinitions.NABError.ERROR_INTERNAL, contact));
    }

    @Implementation
    protected void removeContact(NABAPI.ContactRemovedCallback callback, int contactId) {
        Engine engine = Engine.get();
        boolean known;
        synchronized (engine) {
            known = engine.contacts.remove(contactId) != null;
        }
        if (known) {
            List<Integer> removed = Collections.singletonList(contactId);
            engine.<NABAPI.EventContactsRemovedCallback>fire("nab.removed", null, cb -> cb.onEventContactsRemoved(removed));
        }
        engine.post(() -> callback.onContactRemoved(known ? NABDefinitions.NABError.ERROR_NONE : NABDefinitions.NABError.ERROR_INTERNAL, contactId));
    }

    @Implementation
    protected void replaceContactList(NABAPI.ContactListChangedCallback callback, List<NABContact> contacts) {
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.contacts.clear();
        }
        for (NABContact contact : contacts) {
            store(engine, contact);
        }
        List<NABContact> list = contacts(engine);
        engine.<NABAPI.EventContactListChangedCallback>fire("nab.listChanged", null, cb -> cb.onEventContactListChanged(list));
        engine.post(() -> callback.onContactListChanged(NABDefinitions.NABError.ERROR_NONE, list));
    }

    @Implementation
    protected void retrieveContactList(NABAPI.GetContactsCallback callback) {
        Engine engine = Engine.get();
        List<NABContact> list = contacts(engine);
        engine.post(() -> callback.onGetContacts(NABDefinitions.NABError.ERROR_NONE, list));
    }

    @Implementation
    protected void fetchContactPicture(NABAPI.FetchContactPictureCallback callback, int contactId) {
        Engine.get().post(() -> callback.onFetchContactPicture(NABDefinitions.NABError.ERROR_INTERNAL, contactId, null));
    }

    @Implementation
    protected void hasRemoteContacts(NABAPI.HasRemoteContactsCallback callback, NABDefinitions.NABTech tech) {
        Engine.get().post(() -> callback.onHasRemoteContacts(NABDefinitions.NABError.ERROR_INTERNAL, false));
    }

    @Implementation
    protected void syncContactList() {
        Engine engine = Engine.get();
        for (NABDefinitions.NABTech tech : NABDefinitions.NABTech.values()) {
            engine.<NABAPI.EventSyncStatusUpdateCallback>fire("nab.syncStatus", tech, cb -> cb.onEventSyncStatusUpdate(tech, 0,
                    NABDefinitions.NABSyncState.STATE_ONGOING, NABDefinitions.NABSyncStateReason.REASON_NONE));
            engine.<NABAPI.EventSyncStatusUpdateCallback>fire("nab.syncStatus", tech, cb -> cb.onEventSyncStatusUpdate(tech, 0,
                    NABDefinitions.NABSyncState.STATE_FAILED, NABDefinitions.NABSyncStateReason.REASON_CONNECTION_FAILED));
        }
    }

    @Implementation
    protected EventSubscription subscribeEventContactListChanged(NABAPI.EventContactListChangedCallback callback) {
        return Engine.get().subscription("nab.listChanged", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventContactPictureChanged(NABAPI.EventContactPictureChangedCallback callback) {
        return Engine.get().subscription("nab.pictureChanged", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventContactsAdded(NABAPI.EventContactsAddedCallback callback) {
        return Engine.get().subscription("nab.added", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventContactsRemoved(NABAPI.EventContactsRemovedCallback callback) {
        return Engine.get().subscription("nab.removed", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventContactsUpdated(NABAPI.EventContactsUpdatedCallback callback) {
        return Engine.get().subscription("nab.updated", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventSyncStatusUpdate(NABAPI.EventSyncStatusUpdateCallback callback, NABDefinitions.NABTech tech) {
        return Engine.get().subscription("nab.syncStatus", callback, tech);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}

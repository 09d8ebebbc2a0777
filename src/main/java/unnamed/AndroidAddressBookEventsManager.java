package unnamed;

import android.Manifest;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Android implementation of the module responsible of telling whether or not the device's address book has changed
 */
public class AndroidAddressBookEventsManager implements AddressBookObserver.ContactsChangeListener, AddressBookObserverHandler.AddressBookListener, PermissionUtils.PermissionCallback {
    /**
     * Starts empty; checkForChanges replaces it with the list it has just read.
     */
    public List<RawContact> contactSnapshot = new CopyOnWriteArrayList<>();

    /**
     * If this map is still empty when checkForPhotoChanges first runs, every contact in the loaded
     * map is reported as changed.
     */
    public Map<Long, Long> photoIdMap = new HashMap<>();

    public boolean destroyed = false;

    public AddressBookObserver contactsObserver;

    public final List<ContactChangesListener> observers = new CopyOnWriteArrayList<>();

    /**
     * Cleared to null by invalidateInstance after its listeners are dropped and monitoring stops.
     */
    public static AndroidAddressBookEventsManager instance;

    public boolean loadStarted = false;

    /**
     * Each listener's list is rewritten in place by notifyObservers when a contact changes id.
     */
    public final Map<ContactListener, List<Long>> keyToIds = new ConcurrentHashMap<>();

    public final AddressBookObserverHandler observerHandler;

    private static final int OBSERVER_START_DELAY = 10 * 1000;

    private static final int OBSERVER_QUERY_DELAY = 500;

    private static final String TAG = "AndroidAddressBookEventsManager";

    /**
     * Destroys the current {@link AndroidAddressBookEventsManager} instance and drops its listeners.
     */
    public static void invalidateInstance() {
        UiLog.trace(TAG, "invalidateInstance", "");

        // instance must be non-null here, since it is dereferenced without a check.
        AndroidAddressBookEventsManager instance = AndroidAddressBookEventsManager.instance;

        instance.destroyed = true;

        PermissionUtils.removeCallback(instance);

        AndroidAddressBookEventsManager.instance.observers.clear();
        AndroidAddressBookEventsManager.instance.keyToIds.clear();

        if (AndroidAddressBookEventsManager.instance.contactsObserver != null) {
            AndroidAddressBookEventsManager.instance.contactsObserver.stopMonitoring();
        }
        instance.observerHandler.getLooper().quit();
        AndroidAddressBookEventsManager.instance = null;
    }

    /**
     * The address book work runs on its own handler thread instead of the main thread.
     */
    public AndroidAddressBookEventsManager() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread ht = new HandlerThread(TAG + " thread");
        ht.start();
        observerHandler = new AddressBookObserverHandler(ht.getLooper(), this,
                OBSERVER_START_DELAY, OBSERVER_QUERY_DELAY);

        // Registered before the first load attempt, so a later permission grant can start the load
        // through onPermissionResults.
        PermissionUtils.addCallback(this);

        loadInitialData();
    }

    @Override
    public void onAddressBookChanged() {
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".onAddressBookEventProcessed");
        // Uses the same strand key as loadInitialData, so both tasks go on one strand.
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        builder.setRunnable(new TaskRunnable11(this));
        ThreadManager.execute2(builder.build());
    }

    /**
     * Runs a pending address book event right away, unless the last one ran too recently.
     */
    public void forceEvent() {
        AddressBookObserverHandler handler = observerHandler;
        synchronized (handler) {
            UiLog.debug("AddressBookObserverHandler", "forceEvent", "");
            // Does nothing if less than intervalMillis has passed since the last event. For
            // example, with an interval of 500 and the last event 300 earlier, the scheduled event
            // is kept.
            if (System.currentTimeMillis() - handler.lastUpdateTime >= handler.intervalMillis) {
                // drop the scheduled event and run it now
                if (handler.hasMessages(1)) {
                    // Removing the queued message stops the pending event from running again after
                    // this dispatch.
                    handler.removeMessages(1);
                }
                // The timestamp is set before dispatching, so the next interval counts from now.
                handler.lastUpdateTime = System.currentTimeMillis();
                handler.performAddressBookCheck();
            }
        }
    }

    /**
     * The caller's contactIdUpdates is consumed here. Each applied entry is removed, and every
     * listener list holding the old id gets the new id instead. Deletion wins over update when an
     * id is in both sets.
     */
    public void notifyObservers(@NonNull final Set<Long> contactIdsAdded,
                                @NonNull final Set<Long> contactIdsUpdated,
                                @NonNull final Set<Long> contactIdsDeleted,
                                @NonNull final Map<Long, Long> contactIdUpdates) {
        for (Map.Entry<ContactListener, List<Long>> entry : this.keyToIds.entrySet()) {
            ContactListener contactListener = entry.getKey();
            for (Long contactId : entry.getValue()) {
                if (contactIdsDeleted.contains(contactId)) {
                    contactListener.onContactDeleted(contactId);
                } else if (contactIdsUpdated.contains(contactId)) {
                    Long newId = (contactIdUpdates.get(contactId) != null ?
                            contactIdUpdates.get(contactId) : contactId);
                    contactListener.onContactUpdated(newId, contactId);
                    Long updatedValue = contactIdUpdates.get(contactId);
                    if (updatedValue != null) {
                        for (List<Long> value : keyToIds.values()) {
                            if (value.contains(contactId)) {
                                // contactId is a boxed Long, so this calls remove(Object) and
                                // removes by value. Unboxing it would call remove(int) and remove
                                // by index.
                                value.remove(contactId);
                                value.add(updatedValue);
                            }
                        }
                        contactIdUpdates.remove(contactId);
                    }
                }
            }
        }


        for (ContactChangesListener observer : this.observers) {
            observer.onContactsChanged(contactIdsAdded, contactIdsUpdated, contactIdsDeleted);
        }

    }

    /**
     * Updates the map that contains the contactId updates.
     * Tries to cover when there are multiple raw contacts linked to the same contact.
     * and new contacts are created in the way.
     *
     * @param contactIdUpdates The map to update
     * @param rawContactList   The raw contact list where we look for the previous contact id
     * @param oldContactId     The old contact id
     * @param newContactId     The new contact id
     */
    public final void updateContactIdMapping(@NonNull final Map<Long, Long> contactIdUpdates,
                                             @NonNull final List<RawContact> rawContactList,
                                             final long oldContactId,
                                             final long newContactId) {
        // When no raw contact in the list still has the old id, earlier mappings that pointed to
        // it are redirected. For example, with 5→7 already present, mapping 7→9 turns it into 5→9
        // and also adds 7→9.
        RawContact previousRawContact = findContactById(rawContactList, oldContactId);
        if (previousRawContact == null) {
            for (Map.Entry<Long, Long> entry : contactIdUpdates.entrySet()) {
                if (entry.getValue() == oldContactId) {
                    entry.setValue(newContactId);
                }
            }
        }
        contactIdUpdates.put(oldContactId, newContactId);
    }

    /**
     * Checks for changes since the last time checkForChanges was invoked, effectively emulating
     * change registrations. Stores current snapshot for future calls.
     */
    public int checkForChanges(@NonNull final Set<Long> contactIdsAdded,
                               @NonNull final Set<Long> contactIdsUpdated,
                               @NonNull final Set<Long> contactIdsDeleted,
                               @NonNull final Map<Long, Long> contactIdUpdates) {
        List<RawContact> previousContactsSnapshot = contactSnapshot;
        List<RawContact> currentContactsSnapshot = ContactsDataSource.getAllRawContacts();

        // Find removed contacts:
        List<RawContact> removedContacts = new ArrayList<>(previousContactsSnapshot);
        // removeAll compares with RawContact.equals, so a raw contact that differs in any compared
        // field lands here and also in addedContacts below.
        removedContacts.removeAll(currentContactsSnapshot);

        for (RawContact previous : removedContacts) {

            long previousId = previous.getId();

            // check if id is in new list
            RawContact current = null;
            for (RawContact candidate : currentContactsSnapshot) {
                if (candidate.getId() == previousId) {
                    current = candidate;
                    break;
                }
            }

            if (current == null) {
                // The raw contact id is gone; look the contact up again by its lookup key.
                long previousContactId = previous.getContactId();
                long newContactId = ContactsDataSource.getContactIdFromLookup(previousContactId, previous.getLookupKey());
                RawContact rawContactNewVersion = findContactById(currentContactsSnapshot, newContactId);
                if (rawContactNewVersion == null) {
                    UiLog.trace(TAG, "checkForChanges", "Contact deleted. previous=" + previous);
                    contactIdsDeleted.add(previous.getContactId());
                } else {
                    if (previous.getContactId() == rawContactNewVersion.getContactId()) {
                        // The same contact id is in use by a raw contact with a different rawContactId.
                        UiLog.trace(TAG, "checkForChanges", "Contact updated. previous=" + previous + "; current=" + rawContactNewVersion);
                        contactIdsUpdated.add(newContactId);
                    } else {
                        UiLog.trace(TAG, "checkForChanges", "Contact updated. previous=" + previous + "; current=" + rawContactNewVersion);
                        contactIdsUpdated.add(previous.getContactId());
                        contactIdsUpdated.add(newContactId);
                        updateContactIdMapping(contactIdUpdates, currentContactsSnapshot, previous.getContactId(), rawContactNewVersion.getContactId());
                    }
                }
            } else if (current.getVersion() > previous.getVersion()) {
                // The raw contact's version went up
                UiLog.trace(TAG, "checkForChanges", "Contact updated. previous=" + previous + "; current=" + current);
                contactIdsUpdated.add(previous.getContactId());
            } else if (!TextUtils.equals(current.getExtraContactData(), previous.getExtraContactData())) {
                // This contact's extra info was changed
                UiLog.trace(TAG, "checkForChanges", "Contact updated. previous=" + previous + "; current=" + current);
                contactIdsUpdated.add(previous.getContactId());
            } else if (current.getContactId() != previous.getContactId()) {
                // Contact was updated and has a different contactId.
                UiLog.trace(TAG, "checkForChanges", "Contact updated. previous=" + previous + "; current=" + current);
                contactIdsUpdated.add(previous.getContactId());
                contactIdsUpdated.add(current.getContactId());
                updateContactIdMapping(contactIdUpdates, currentContactsSnapshot, previous.getContactId(), current.getContactId());
            }
        }

        // Find added contacts:
        List<RawContact> addedContacts = new ArrayList<>(currentContactsSnapshot);
        addedContacts.removeAll(previousContactsSnapshot);

        // With no previous snapshot this is -1, so every added raw contact with a non-negative id
        // passes the id check below.
        long latestRawContactId = previousContactsSnapshot.isEmpty() ? -1 : ListUtils.getFromEnd(previousContactsSnapshot, -1).getId();

        for (RawContact current : addedContacts) {
            // Only LookupKeyEntry instances whose contactId had no raw contact before are reported
            // as added without the id and updated checks.
            if (current instanceof LookupKeyEntry) {
                RawContact previous = findContactById(previousContactsSnapshot, current.getContactId());
                if (previous == null) {
                    // There were no raw contacts with this contactId before.
                    contactIdsAdded.add(current.getContactId());
                    continue;
                }
            }

            // contacts that are newer than the previous snapshot;
            // contacts already counted as updated are skipped
            if (current.getId() > latestRawContactId) {

                // Keeps a contact already reported as updated from also being reported as added.
                if (!contactIdsUpdated.contains(current.getContactId())) {
                    UiLog.trace(TAG, "checkForChanges", "Contact added. current=" + current);
                    contactIdsAdded.add(current.getContactId());
                }

            }

        }
        UiLog.debug(TAG, "checkForChanges", "contactIdsAdded=" +
                contactIdsAdded + "; contactIdsUpdated=" +
                contactIdsUpdated + "; contactIdsDeleted=" +
                contactIdsDeleted + "; mContactIdUpdates=" +
                contactIdUpdates);


        //update our snapshot for future calls.
        contactSnapshot = currentContactsSnapshot;
        // Counts entries across the caller's sets, which are filled in and never cleared here. For
        // example, 1 added, 2 updated and 0 deleted returns 3.
        return contactIdsAdded.size() + contactIdsUpdated.size() + contactIdsDeleted.size();
    }

    /**
     * Finds a raw contact with the given contactId in the list of passed in raw contacts.
     *
     * @param rawContactList the raw contacts to search
     * @param contactId      the contact id to look for
     * @return the found raw contact or null if one can't be found.
     */
    @Nullable
    public final RawContact findContactById(@NonNull List<RawContact> rawContactList, long contactId) {
        for (RawContact rawContact : rawContactList) {
            if (rawContact.getContactId() == contactId) {
                return rawContact;
            }
        }
        return null;
    }

    /**
     * Returns a {@link Set} of contactIds that have had a change to their photo since this method
     * was last called.
     *
     * @return a {@link Set} with all the contactIds that have changed their photo, or an empty set if none has.
     */
    @NonNull
    public Set<Long> checkForPhotoChanges() {
        // Returns without replacing photoIdMap, so changes made while the contacts group is paused
        // are still reported by the next call.
        if (ThreadManager.getBackgroundExecutor().hasStrandTasks(ContactsSyncManager.contactsExecutor) || photoIdMap == null) {
            return new HashSet<>(0);
        }

        Set<Long> photoChanges = new HashSet<>();
        Map<Long, Long> currentPhotoIdMap = ContactsDataSource.loadContactPhotosDataVersion();

        for (Long contactId : currentPhotoIdMap.keySet()) {
            if (!photoIdMap.containsKey(contactId) ||
                    !(photoIdMap.get(contactId).equals(currentPhotoIdMap.get(contactId)))) {
                photoChanges.add(contactId);
            }
        }

        // Contacts whose photo entry disappeared count as changes too.
        for (Long contactId : photoIdMap.keySet()) {
            if (!currentPhotoIdMap.containsKey(contactId)) {
                photoChanges.add(contactId);
            }
        }

        photoIdMap = currentPhotoIdMap;

        UiLog.debug(TAG, "checkForPhotoChanges", "Photo changes occurred on " + photoChanges.size() + " contacts");

        return photoChanges;
    }

    /**
     * real load on our own background handler thread.
     */
    public final void loadInitialData() {
        // Only the first call that finds the permission granted schedules the load. Without the
        // permission the flag stays false, so a later call can retry.
        if (loadStarted) {
            return;
        }
        if (!PermissionUtils.hasPermissions(Manifest.permission.READ_CONTACTS)) {
            UiLog.warn(TAG, "loadInitialData", "contact permission not granted");
            return;
        }
        loadStarted = true;
        UiLog.debug(TAG, "loadInitialData", "");
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".loadInitialData");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        builder.setRunnable(new DispatchRunnable6(this));
        ThreadManager.execute2(builder.build());
    }

    /**
     * Retries the initial load, which needs the contacts permission.
     *
     * @param permissions the permissions mapped to their authorization status
     */
    @Override
    public void onPermissionResults(@NonNull Map<String, Boolean> permissions) {
        // Called for any result; loadInitialData itself checks the permission and whether loading
        // has already started.
        loadInitialData();
    }

    @Override
    public void onPermissionsRequested() {
    }

}

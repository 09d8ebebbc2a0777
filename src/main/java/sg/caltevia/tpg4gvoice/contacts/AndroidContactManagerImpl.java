/*
 * Serves contacts and their photos from the device address book through shared caches, and
 * switches a NAB sync layer on or off at run time. Contact queries go to the
 * AndroidContactsCacheManager singleton, and photo requests go to the AndroidContactPhotoManager
 * singleton. Change subscriptions go to whichever address book events manager setNabEnabled
 * installed. The nabEnabled flag gates the sync-related methods: with it off, listener
 * registration is ignored, the two sync listener getters return null and progress queries go to
 * throwUnsupported. When NAB is turned on before the communication library is ready, the instance
 * registers with the control manager, and onControlEvent finishes setup through initNabAfterComlib
 * once the library reports it is initialized.
 */
package sg.caltevia.tpg4gvoice.contacts;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;

import unnamed.ActionRunnable18;
import unnamed.AndroidAddressBookEventsManager;
import unnamed.BitmapHolder;
import unnamed.CallSwapListener;
import unnamed.CallTypeChangeListener;
import unnamed.ContactChangesListener;
import unnamed.CollectionUtils2;
import unnamed.ContactSyncListener;
import unnamed.Contact3;
import unnamed.AndroidContactPhotoManager;
import unnamed.ChangeObserver;
import unnamed.IdsCallback;
import unnamed.TargetMatcher;
import unnamed.ContactListener;
import unnamed.ContactPhotoLoadTask;
import unnamed.ContactPhotoManager;
import unnamed.ContactPhotoManagerBase;
import unnamed.ContactRequest;
import unnamed.AndroidContactsCacheManager;
import unnamed.ContactsDataSource;
import unnamed.ContactsSyncManager;
import unnamed.ContentResolverUtils;
import unnamed.ImageSize;
import unnamed.LogHelper;
import unnamed.NabContactsEventsManager;
import unnamed.NabRemoteTaskScheduler;
import unnamed.OnToggleListener;
import unnamed.ParameterItem;
import unnamed.PhoneNumber;
import unnamed.PhotoTaskBase;
import unnamed.ProgressStatus;
import unnamed.ReplaceAllAction;
import unnamed.SyncStatusListener;
import unnamed.RunnableDispatcher2;
import unnamed.SetContactStarredTask;
import unnamed.StateErrorLogger;
import unnamed.StringBuilderUtils;
import unnamed.SubscriptionCleaner;
import unnamed.SyncStatusListenerBase;
import unnamed.ThreadManager;
import unnamed.TransferInfo;
import unnamed.UiLog;
import unnamed.UnsupportedOperations;
import unnamed.WmcTask;
import unnamed.ContactPhotoLoadedCallback;

/**
 * Inherits listeners and syncStatus from SyncStatusListenerBase; listeners holds the
 * SyncStatusListener registrations and syncStatus is what getProgressStatus returns in NAB mode.
 */
public class AndroidContactManagerImpl extends SyncStatusListenerBase implements ControlListener {

    /**
     * Backed by a ConcurrentHashMap so refresh can iterate it while other threads register or
     * unregister; being a set, registering the same listener twice keeps one entry.
     */
    public Set<ContactSyncListener> contactObservers =
            Collections.newSetFromMap(new ConcurrentHashMap<ContactSyncListener, Boolean>());

    /**
     * Holds either the NAB events manager or the plain address book one, depending on the last
     * setNabEnabled call; loadContact, the callback methods and deleteContact use it directly, and
     * the constructor sets it through setNabEnabled.
     */
    public AndroidAddressBookEventsManager addressBookEventsManager;
    /**
     * Both subscriptions are handed to SubscriptionCleaner whenever NAB is turned off, here in
     * setNabEnabled or in invalidateInstance.
     */
    public EventSubscription nabSubscription;
    public EventSubscription nabEventSubscription;
    public boolean nabEnabled;
    /**
     * Only refresh sets this in this class; isReady reports it in NAB mode.
     */
    public boolean syncing = false;

    /**
     * Creates a contact manager backed by the Android address book.
     *
     * @param nabEnabled specifies whether NAB contacts functionality should be enabled.
     */
    public AndroidContactManagerImpl(boolean nabEnabled) {
        UiLog.trace("AndroidContactManagerImpl", "AndroidContactManagerImpl",
                "Creating a new instance");
        // Called for its effect only; the returned cache is not kept, and every later method
        // fetches the singleton again.
        AndroidContactsCacheManager.getInstance();
        // Runs while addressBookEventsManager is still null, so setNabEnabled skips its
        // already-configured check and always installs an events manager.
        setNabEnabled(nabEnabled);
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "AndroidContactManagerImpl";
    }

    @Override
    public void close() {
        // Empties the link table and the raw contact rows of the transaction table in the app
        // database; the in-memory caches are left to invalidateInstance.
        WmcDatabase.getInstance().getLinkDao().deleteAll();
        WmcDatabase.getInstance().getTransactionDao().deleteRawContacts();
    }

    @Override
    public Set<SyncStatusListener> getChangeListeners() {
        // Null tells ContactManager.invalidateInstance there is nothing to carry over. The same
        // rule applies to getSyncListeners.
        if (!nabEnabled) {
            // not supported -> ignore
            return null;
        }

        return listeners;
    }

    @Override
    public Set<ContactSyncListener> getSyncListeners() {
        if (!nabEnabled) {
            // not supported -> ignore
            return null;
        }

        return contactObservers;
    }

    @Override
    public void refresh() {
        if (!nabEnabled) {
            // not supported -> ignore
            return;
        }

        // The flag is raised and every registered sync listener gets onFinished before the
        // replace-all job is queued.
        syncing = true;
        for (ContactSyncListener observer : contactObservers) {
            observer.onFinished();
        }

        // Queues a ReplaceAllAction bound to this manager on the NAB task scheduler.
        NabRemoteTaskScheduler.INSTANCE.enqueueReplaceAll(new ReplaceAllAction(this));
    }

    // Drops the cached contacts, photos and address book events of this instance.
    @Override
    public void invalidateInstance() {
        UiLog.trace("AndroidContactManagerImpl", "invalidateInstance", "");
        UiLog.trace("AndroidContactsCacheManager", "invalidateInstance", "");
        // Maps are emptied before the singleton is dropped, so anyone still holding the old cache
        // sees no contacts. Clearing observers here is why ContactManager copies getObservers
        // first.
        synchronized (AndroidContactsCacheManager.class) {
            AndroidContactsCacheManager.instance.observers.clear();
            AndroidContactsCacheManager.instance.contactsById.clear();
            AndroidContactsCacheManager.instance.numbersIndex.clear();
            AndroidContactsCacheManager.instance.emailsIndex.clear();
            AndroidContactsCacheManager.instance = null;
        }
        UiLog.trace("AndroidContactPhotoManager", "invalidateInstance", "");
        // The photo manager is released and dropped only if one exists, so a second call skips
        // this block.
        synchronized (AndroidContactPhotoManager.class) {
            ContactPhotoManagerBase photoManager = AndroidContactPhotoManager.instance;
            if (photoManager != null) {
                photoManager.release();
                AndroidContactPhotoManager.instance = null;
            }
        }
        // In NAB mode the NAB events manager is dropped, remote tasks are turned off, both
        // listener collections are emptied and the NAB subscriptions are cancelled; otherwise only
        // the plain address book events manager is dropped. addressBookEventsManager itself still
        // points at the old object.
        if (nabEnabled) {
            NabContactsEventsManager.invalidateInstance();
            NabRemoteTaskScheduler.INSTANCE.turnNabOff();
            listeners.clear();
            contactObservers.clear();
            SubscriptionCleaner.unsubscribeNab(nabSubscription, nabEventSubscription);
        } else {
            AndroidAddressBookEventsManager.invalidateInstance();
        }
    }

    @Override
    public void reload() {
        UiLog.debug("AndroidContactManagerImpl", "syncContacts", "");

        if (nabEnabled) {
            // NAB mode asks the communication library to resync the contact list; otherwise a full
            // device address book sync is started.
            COMLibApp.comLibInstance().apis().nab().syncContactList();
        } else {
            ContactsSyncManager.getInstance().startFullSync();
        }
    }

    @Override
    public ProgressStatus getProgressStatus() {
        // Only NAB mode has a status; without it throwUnsupported is called, and null is returned
        // if that call comes back.
        if (nabEnabled) {
            return syncStatus;
        }

        UnsupportedOperations.throwUnsupported("Sync operations are not available");
        return null;
    }

    @Override
    public boolean isReady() {
        // Reports the syncing flag that refresh raises; without NAB, throwUnsupported is called
        // instead.
        if (nabEnabled) {
            return syncing;
        }

        UnsupportedOperations.throwUnsupported("Sync operations are not available");
        return false;
    }

    /**
     * Returns an empty holder for a negative id or for an id known to have no thumbnail, and the
     * cached holder when there is one; otherwise it returns null after asking the photo manager to
     * load the thumbnail with the callback. Example: id -1 logs a warning and yields an empty
     * holder, while an uncached id 42 yields null and starts a load.
     */
    @Override
    public BitmapHolder getContactThumbnail(long contactId, ContactPhotoLoadedCallback callback) {
        AndroidContactPhotoManager photoManager = AndroidContactPhotoManager.getInstance();
        BitmapHolder result = null;
        if (contactId < 0L) {
            UiLog.warn("AndroidContactPhotoManager", "getThumbnail",
                    "Invalid contact ID. contactId=" + contactId);
            result = new BitmapHolder(null, false, false);
        } else if (photoManager.missingThumbnailIds.contains(contactId)) {
            result = new BitmapHolder(null, false, false);
        } else {
            BitmapHolder cached = photoManager.thumbnailCache.get(contactId);
            if (cached != null) {
                result = cached;
            } else {
                photoManager.loadThumbnail(contactId, callback);
            }
        }
        return result;
    }

    /**
     * A negative id, a null size, or a zero width or height gives an empty holder, as does an id
     * with no thumbnail. An id with no full photo falls back to the thumbnail cache or a thumbnail
     * load. Otherwise a cached photo is returned if it is circular or passes isBigEnough for the
     * requested size; if not, null is returned and a photo task is queued or joined.
     */
    @Override
    public BitmapHolder getContactPhoto(long contactId, ImageSize size, ContactPhotoLoadedCallback callback) {
        AndroidContactPhotoManager photoManager = AndroidContactPhotoManager.getInstance();
        BitmapHolder result = null;
        if (contactId < 0L) {
            UiLog.warn("AndroidContactPhotoManager", "getPhoto",
                    "Invalid contact ID. contactId=" + contactId);
            result = new BitmapHolder(null, false, false);
        } else if (size != null && size.width != 0 && size.height != 0) {
            if (photoManager.missingThumbnailIds.contains(contactId)) {
                result = new BitmapHolder(null, false, false);
            } else if (photoManager.missingProfileIds.contains(contactId)) {
                BitmapHolder cached = photoManager.thumbnailCache.get(contactId);
                if (cached != null) {
                    result = cached;
                } else {
                    photoManager.loadThumbnail(contactId, callback);
                }
            } else {
                BitmapHolder cached = photoManager.profileCache.get(contactId);
                if (cached != null && (cached.isCircle
                        || photoManager.isBigEnough(cached.bitmap, size))) {
                    result = cached;
                } else {
                    // The task carries a map from contact id to the requested sizes, here one id
                    // with one size, and an IdsCallback that pairs the callback with the id.
                    HashMap requestedSizes = new HashMap<>();
                    HashSet sizes = CollectionUtils2.singletonHashSet(size);
                    requestedSizes.put(contactId, sizes);
                    IdsCallback request = new IdsCallback(callback, contactId, 0);
                    ContactPhotoLoadTask task =
                            new ContactPhotoLoadTask(photoManager, request, requestedSizes);
                    // When a queued task matches this one under TargetMatcher, the new callback is
                    // appended to it instead of starting a second load, so repeated requests for
                    // the same photo share one task.
                    WmcTask existingTask =
                            ThreadManager.getBackgroundExecutor().findAnyTask(new TargetMatcher(task));
                    if (existingTask != null) {
                        UiLog.debug("AndroidContactPhotoManager", "getPhoto",
                                "Task already exists. Reusing the existing request");
                        ((PhotoTaskBase) existingTask.runnable).callbacks.add(request);
                    } else {
                        // New tasks run on the photo queue strand with priority 6, both set as
                        // given.
                        WmcTask.Builder builder = new WmcTask.Builder("AndroidContactPhotoTask");
                        builder.setRunnable(task);
                        builder.setStrand(AndroidContactPhotoManager.photoQueue);
                        builder.priority = 6;
                        ThreadManager.execute(builder.build());
                    }
                }
            }
        } else {
            UiLog.warn("AndroidContactPhotoManager", "getPhoto", "Invalid size. size=" + size);
            result = new BitmapHolder(null, false, false);
        }
        return result;
    }

    @Override
    public void addChangeListener(SyncStatusListener mg) {
        if (!nabEnabled) {
            // not supported -> ignore
            return;
        }

        super.addChangeListener(mg);
    }

    @Override
    public void removeChangeListener(SyncStatusListener mg) {
        if (!nabEnabled) {
            // not supported -> ignore
            return;
        }

        super.removeChangeListener(mg);
    }

    @Override
    public void registerSyncListener(ContactSyncListener oc) {
        if (!nabEnabled) {
            // not supported -> ignore
            return;
        }

        // Null is dropped here because contactObservers is backed by ConcurrentHashMap, which
        // rejects null keys.
        if (oc == null) {
            return;
        }

        contactObservers.add(oc);
    }

    @Override
    public void unregisterSyncListener(ContactSyncListener oc) {
        if (!nabEnabled) {
            // not supported -> ignore
            return;
        }

        contactObservers.remove(oc);
    }

    @Override
    public Contact3 getContactByUri(Uri uri) {
        long id = ContactsDataSource.getContactIdFromRawContactUri(uri);
        // A URI that does not resolve to a contact id gives -1, which maps to null without a cache
        // lookup.
        return id == -1 ? null : getContactById(id);
    }

    @Override
    public void addContact(Contact3 contact2, Bitmap avatar) throws UnsupportedOperationException {
        UnsupportedOperations.throwUnsupported("Contact insertion is not available");
    }

    @Override
    public void updateContact(Contact3 contact2, Bitmap avatar) throws UnsupportedOperationException {
        UnsupportedOperations.throwUnsupported("Contact updates are not available");
    }

    @Override
    public boolean isLoaded() {
        // Reports the inverse of the cache's loading flag.
        return !AndroidContactsCacheManager.getInstance().isLoading();
    }

    @Override
    public boolean hasPermission() {
        return AndroidContactsCacheManager.getInstance().permissionGranted;
    }

    @Override
    public void setFilters(@NonNull Map<String, TransferInfo> mimeTypeFilterMap) {
        ContactsSyncManager.getInstance().updateCapabilities(mimeTypeFilterMap);
    }

    @Override
    public int getCount() {
        // Counts the contacts held in the in-memory cache, not the rows in the address book.
        return AndroidContactsCacheManager.getInstance().contactsById.size();
    }

    @Override
    @Nullable
    public Contact3 findByName(@NonNull String name) {
        return AndroidContactsCacheManager.getInstance().findByName(name);
    }

    @NonNull
    @Override
    public Set<Contact3> getContactsByName(@NonNull String name) {
        return AndroidContactsCacheManager.getInstance().getContactsByName(name);
    }

    @Override
    @Nullable
    public Contact3 findByNumber(@NonNull String number) {
        return AndroidContactsCacheManager.getInstance().findByNumber(number);
    }

    @NonNull
    @Override
    public Set<Contact3> getContactsByPhone(String number) {
        return AndroidContactsCacheManager.getInstance().getContactsByPhone(number);
    }

    @NonNull
    @Override
    public Set<Contact3> getContactsByEmail(String email) {
        return AndroidContactsCacheManager.getInstance().getContactsByEmail(email);
    }

    @NonNull
    @Override
    public Set<Contact3> getAllContacts() {
        return AndroidContactsCacheManager.getInstance().getAllContacts();
    }

    @Override
    public List<CallTypeChangeListener> getObservers() {
        // Returns the cache's own observer list, not a copy; ContactManager copies it before
        // invalidateInstance clears it.
        return AndroidContactsCacheManager.getInstance().observers;
    }

    @Override
    public Set<PhoneNumber> getAccounts() {
        return AndroidContactsCacheManager.getInstance().getAccounts();
    }

    @NonNull
    @Override
    public Map<PhoneNumber, List<Long>> getCachedContactsByPhoneNumber() {
        return AndroidContactsCacheManager.getInstance().getIdsByAccount();
    }

    @NonNull
    @Override
    public Map<ParameterItem, List<Long>> getCachedContactsByContactPoint() {
        return AndroidContactsCacheManager.getInstance().getIdsByContactPoint();
    }

    /**
     * Gives true only when every raw contact behind the contact belongs to a SIM account type. An
     * id below zero or a null cursor leaves the answer true, and a contact with no raw contacts
     * gives false. Example: two raw contacts with types in SIM_ACCOUNT_TYPES plus one of another
     * type give false, and the loop stops at that first non-SIM row.
     */
    @Override
    public boolean isSimContact(Contact3 contact2) {
        boolean allSim = true;
        long id = contact2.id;

        if (id >= 0) {
            Cursor cursorParent = ContentResolverUtils.queryUri(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.ACCOUNT_TYPE},
                    ContactsContract.RawContacts.CONTACT_ID +
                            "=?",
                    new String[]{String.valueOf(id)});
            if (cursorParent != null) {

                if (cursorParent.getCount() > 0) {
                    if (cursorParent.moveToFirst()) {
                        do {

                            try {

                                // if there is any contact
                                // which is not a SIM
                                // contact, then we
                                // consider it as a
                                // non-sim contact,
                                // otherwise all contacts
                                // are the SIM
                                // contacts
                                String accountType = cursorParent.getString(0);
                                if (!ContactsDataSource.SIM_ACCOUNT_TYPES.contains(accountType)) {
                                    allSim = false;
                                    break;
                                }
                            } catch (IllegalStateException ex) {
                                // A row that cannot be read is logged and skipped, so it does not
                                // turn the answer to false.
                                StateErrorLogger.logError(ex,
                                        StringBuilderUtils.builderOf("Unable to read contact. Reason:"),
                                        "AndroidContactsDataSource",
                                        "isSimContact");
                            }

                        } while (cursorParent.moveToNext());
                    }
                } else {
                    allSim = false;
                }

                if (!cursorParent.isClosed()) {
                    cursorParent.close();
                }
            }
        }

        return allSim;
    }

    @Override
    public String getNumberFromUri(Uri uri) {
        return ContactsDataSource.getNumberFromDataUri(uri);
    }

    @Override
    public String getPhotoPath(Uri parse) {
        // Returns the MIME type that ContactsDataSource reads from the data URI.
        return ContactsDataSource.getMimeTypeFromDataUri(parse);
    }

    @Override
    public void updateContact2(boolean isStarred, long id, String lookup,
            OnToggleListener listener) {
        // SetContactStarredTask writes the star flag in a background task with priority 6; the
        // listener is handed to that task and this method returns at once.
        WmcTask.Builder builder = new WmcTask.Builder("AndroidContactManagerImpl" + ".setContactStarred");
        builder.priority = 6;
        builder.setRunnable(new SetContactStarredTask(this, isStarred, id, lookup, listener));
        ThreadManager.execute(new WmcTask(builder));
    }

    @Override
    public long lookupId(long id, String lookup) {
        // Resolves the current contact id from the id and lookup key pair through
        // ContactsDataSource.
        return ContactsDataSource.getContactIdFromLookup(id, lookup);
    }

    @Override
    public boolean deleteContact(Contact3 contact2) {
        // The delete goes through the content resolver only if a contact URI can be built from the
        // id and lookup key; otherwise deleted stays 0 and false is returned.
        Uri contactUri = ContactsDataSource.getContactUri(contact2.id,
                contact2.lookupKey);
        int deleted = 0;
        if (contactUri != null) {
            deleted = ContentResolverUtils.defaultResolver().delete(contactUri, null, null);
        }

        if (deleted > 0) {
            // Both branches force an address book event; while the cache is still loading,
            // reloadInvalidated is also set on it.
            if (AndroidContactsCacheManager.getInstance().isLoading()) {
                AndroidContactsCacheManager.getInstance().reloadInvalidated = true;
                addressBookEventsManager.forceEvent();
            } else {
                addressBookEventsManager.forceEvent();
            }

            return true;
        }

        return false;
    }

    @Override
    public void clearAll() {
        AndroidContactsCacheManager.getInstance().clearAll();
    }

    @Override
    public Contact3 getContactById(long id) {
        // Reads the cache map directly, so an id that is not loaded yet gives null.
        return AndroidContactsCacheManager.getInstance().contactsById.get(id);
    }

    @NonNull
    @Override
    public Map<Long, Contact3> getContactsById() {
        return AndroidContactsCacheManager.getInstance().getContactsById();
    }

    @Override
    public void loadContact(long id, ContactListener l) {
        // Records that listener l wants contact id: ids collect in one copy-on-write list per
        // listener, a new list is created on first use, and the same id added twice appears twice.
        AndroidAddressBookEventsManager manager = addressBookEventsManager;
        List<Long> ids = manager.keyToIds.get(l);
        if (ids != null) {
            ids.add(Long.valueOf(id));
        } else {
            CopyOnWriteArrayList newIds = CollectionUtils2.singletonCopyOnWriteList(id);
            manager.keyToIds.put(l, newIds);
        }
    }

    @Override
    public void cancelLoad(ContactListener l) {
        // Drops every id registered for the listener at once.
        addressBookEventsManager.keyToIds.remove(l);
    }

    @Override
    public List<ContactChangesListener> getGeneralListeners() {
        return addressBookEventsManager.observers;
    }

    @Override
    public void addCallback(ContactChangesListener s) {
        AndroidAddressBookEventsManager manager = addressBookEventsManager;
        // Registering the same callback again is ignored, so the observer list holds it only once.
        if (!manager.observers.contains(s)) {
            manager.observers.add(s);
        }
    }

    @Override
    public void removeCallback(ContactChangesListener s) {
        addressBookEventsManager.observers.remove(s);
    }

    @Override
    public Map<ContactListener, List<Long>> getSpecificListeners() {
        return addressBookEventsManager.keyToIds;
    }

    @Override
    public Map<CallSwapListener, List<Long>> getListenersById() {
        return AndroidContactPhotoManager.getInstance().listenersById;
    }

    @Override
    public Set<CallSwapListener> getListeners() {
        return AndroidContactPhotoManager.getInstance().listeners;
    }

    @Override
    public void bindListener(long id, CallSwapListener l) {
        AndroidContactPhotoManager.getInstance().subscribe(id, l);
    }

    @Override
    public void addListener(CallSwapListener l) {
        AndroidContactPhotoManager.getInstance().listeners.add(l);
    }

    @Override
    public void removeListener(CallSwapListener l) {
        // Removes the listener both from the per-id map filled by bindListener and from the
        // general set filled by addListener.
        ContactPhotoManagerBase photoManager = AndroidContactPhotoManager.getInstance();
        photoManager.listenersById.remove(l);
        photoManager.listeners.remove(l);
    }

    @Override
    public void observeChanges(@NonNull ContactRequest request,
            @NonNull ChangeObserver callback) {

        WmcTask.Builder builder = new WmcTask.Builder("AndroidContactManagerImpl" + ".retrieveContact");
        // ActionRunnable18 carries the request and callback into a background task named for
        // contact retrieval.
        builder.setRunnable(new ActionRunnable18(request, callback));
        ThreadManager.execute(new WmcTask(builder));
    }

    @Override
    public void addCacheLoadedListener(@NonNull CallTypeChangeListener l) {
        // addCacheLoadedListener passes true and registerObserver passes false; both go to the
        // same addObserver on the cache.
        AndroidContactsCacheManager.getInstance().addObserver(l, true);
    }

    @Override
    public void unregisterObserver(CallTypeChangeListener l) {
        AndroidContactsCacheManager.getInstance().removeObserver(l);
    }

    @Override
    public void registerObserver(CallTypeChangeListener l) {
        AndroidContactsCacheManager.getInstance().addObserver(l, false);
    }

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState comLibState) {
        UiLog.debug("AndroidContactManagerImpl", "onStateChanged", "State=" + comLibState);

        // Events that arrive before the communication library is initialized are ignored; the
        // first one after that finishes NAB setup, and initNabAfterComlib then unregisters this
        // listener.
        if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            return;
        }

        initNabAfterComlib();
    }

    /**
     * Switches between NAB and plain address book mode. If an events manager already exists and
     * matches the requested mode, only a log line is written. Switching to NAB drops the plain
     * events manager; switching away from NAB drops the NAB one, clears both listener collections
     * and cancels the NAB subscriptions. Example: a plain-mode instance given true invalidates
     * AndroidAddressBookEventsManager, sets nabEnabled and installs NabContactsEventsManager.
     */
    public void setNabEnabled(boolean nabEnabled) {
        if (addressBookEventsManager != null) {
            boolean ignoreConfigure = true;
            if (nabEnabled && !(addressBookEventsManager instanceof NabContactsEventsManager)) {
                ignoreConfigure = false;
                AndroidAddressBookEventsManager.invalidateInstance();
            } else if (!nabEnabled &&
                    addressBookEventsManager instanceof NabContactsEventsManager) {
                ignoreConfigure = false;
                NabContactsEventsManager.invalidateInstance();
                listeners.clear();
                contactObservers.clear();
                SubscriptionCleaner.unsubscribeNab(nabSubscription, nabEventSubscription);
            }

            if (ignoreConfigure) {
                LogHelper.log("Current instance is already configured for nab ON = ",
                        nabEnabled, "AndroidContactManagerImpl", "nabSwitch");

                return;
            }
        }

        // The flag is stored before the managers are swapped, so initNabAfterComlib below sees the
        // new value.
        this.nabEnabled = nabEnabled;
        if (nabEnabled) {
            addressBookEventsManager = NabContactsEventsManager.getInstance();
            UiLog.trace("NabRemoteTaskScheduler", "turnNabOn", "");
            NabRemoteTaskScheduler.INSTANCE.setEnabled(true);
            ControlManagerImpl impl = (ControlManagerImpl) ControlManager.getInstance();
            // Adding only when absent keeps a single registration even if NAB is turned on
            // repeatedly.
            if (!impl.listeners.contains(this)) {
                impl.listeners.add(this);
            }

            // If the library is already up, setup runs now; otherwise onControlEvent runs it
            // later.
            if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
                initNabAfterComlib();
            }
        } else {
            // Double-checked creation of the plain events manager singleton: the second check
            // under the class lock keeps two callers from each creating one.
            if (AndroidAddressBookEventsManager.instance == null) {
                synchronized (AndroidAddressBookEventsManager.class) {
                    if (AndroidAddressBookEventsManager.instance == null) {
                        UiLog.trace("AndroidAddressBookEventsManager", "getInstance",
                                "Creating a new instance");
                        AndroidAddressBookEventsManager.instance = new AndroidAddressBookEventsManager();
                    }
                }
            }
            addressBookEventsManager = AndroidAddressBookEventsManager.instance;
            NabRemoteTaskScheduler.INSTANCE.turnNabOff();
        }
    }

    /**
     * Removes this manager from the control listeners first, so later control events no longer
     * reach onControlEvent. Then, in NAB mode only, it queues RunnableDispatcher2 with
     * duplicatedPolicy 1 and priority 1, both as given.
     */
    public final void initNabAfterComlib() {
        ControlManagerImpl impl = (ControlManagerImpl) ControlManager.getInstance();
        if (impl.listeners.contains(this)) {
            impl.listeners.remove(this);
        }

        if (!nabEnabled) {
            return;
        }

        WmcTask.Builder builder = new WmcTask.Builder("AndroidContactManagerImpl" + ".onComlibInitialized");
        builder.duplicatedPolicy = 1;
        builder.priority = 1;
        builder.setRunnable(new RunnableDispatcher2(this));
        ThreadManager.execute(builder.build());
    }
}

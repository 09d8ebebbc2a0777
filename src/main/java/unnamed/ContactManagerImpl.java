/*
 * Contact manager backed by the network address book. Reads are answered from the
 * ContactsCacheManager, ContactPhotoManager and AddressBookEventsManager singletons, and writes
 * are sent to the NAB API. The constructor registers the instance with the control manager and the
 * cache. If COMLib is already initialized, it stops listening to the control manager and
 * subscribes to sync status events straight away. Otherwise onControlEvent queues a background
 * task once COMLib reports initialized. invalidateInstance undoes this by resetting the three
 * managers, emptying the listener sets and releasing the subscriptions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public class ContactManagerImpl extends SyncStatusListenerBase
    implements ContactsCacheManager.ContactsCacheListener, ControlListener {

  /**
   * Backed by a ConcurrentHashMap, so refresh can iterate it while other threads register or
   * unregister without a ConcurrentModificationException; null listeners are rejected.
   */
  public Set<ContactSyncListener> listeners2 = Collections.newSetFromMap(
      new ConcurrentHashMap<ContactSyncListener, Boolean>());

  /**
   * The constructor assigns this only when COMLib is already initialized; invalidateInstance
   * passes it to SubscriptionCleaner.unsubscribeNab.
   */
  public EventSubscription syncStatusSubscription;

  public EventSubscription contactSubscription;

  /**
   * The first refresh() call sets this and notifies the sync listeners. isReady returns it
   * directly, and while it is set isLoaded reports false if the cache holds no contacts.
   */
  public boolean replacing = false;

  public int batchSize = 10;

  /**
   * Seconds before a failed address book read is tried again; doubled after every failure
   * (ActionRunnable kind 10).
   */
  public int retryDelay = 1;

  /**
   * Bound to the main looper, so invalidateTask runs on the UI thread and can be cancelled from
   * invalidateInstance.
   */
  public Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Posted on the main-thread handler; invalidateInstance() removes it if it is still pending.
   */
  public Runnable invalidateTask = new DispatchRunnable3(this);

  public ContactManagerImpl() {
    UiLog.trace("NABContactManagerImpl", "NABContactManagerImpl", "Creating a new instance");
    // Both registrations check contains first, so building a second instance, or re-registering,
    // does not add the same callback twice.
    ControlManagerImpl instance2 = (ControlManagerImpl) ControlManager.getInstance();
    if (!instance2.listeners.contains(this)) {
      instance2.listeners.add(this);
    }
    ContactsCacheManager ce = ContactsCacheManager.getInstance();
    if (!ce.listeners.contains(this)) {
      ce.listeners.add(this);
    }
    // COMLib already initialized: stop listening for state changes and subscribe right away
    if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
      AddressBookEventsManager.getInstance();
      ControlManagerImpl instance3 = (ControlManagerImpl) ControlManager.getInstance();
      if (instance3.listeners.contains(this)) {
        instance3.listeners.remove(this);
      }
      // Released in invalidateInstance() together with contactSubscription.
      syncStatusSubscription = NabApiProvider.getNabApi()
          .subscribeEventSyncStatusUpdate(this, NABDefinitions.NABTech.TECH_OMACAB);
    }
  }

  /** The NAB store keeps no local database to close. */
  @Override public void close() {
  }

  /**
   * Cancels the pending invalidateTask first, then resets the cache, event and photo singletons,
   * so getters called afterwards see fresh managers.
   */
  @Override public void invalidateInstance() {
    UiLog.trace("NABContactManagerImpl", "invalidateInstance", "");

    // Remove any pending operation
    handler.removeCallbacks(invalidateTask);

    // Clean cache
    ContactsCacheManager.invalidateInstance();

    // Reset events
    AddressBookEventsManager.reset();

    // Clean photos cache and listeners
    ContactPhotoManager.invalidateInstance();

    // Inherited from SyncStatusListenerBase; this is the same set that getChangeListeners returns.
    listeners.clear();
    listeners2.clear();

    SubscriptionCleaner.unsubscribeNab(syncStatusSubscription, contactSubscription);
  }

  /**
   * The state value is only logged. Nothing happens until COMLib is initialized, and then the work
   * runs off the calling thread as a SwitchRunnable2 task.
   */
  @Override public void onControlEvent(@NonNull final ControlManagerImpl.ComLibState state) {
    UiLog.debug("NABContactManagerImpl", "onStateChanged", "State=" + state);
    if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
      return;
    }
    // Execute using thread manager
    WmcTask.Builder builder = new WmcTask.Builder("NABContactManagerImpl".concat(".onStateChanged"));
    builder.duplicatedPolicy = 1;
    builder.priority = 1;
    builder.setRunnable(new SwitchRunnable2(this));
    ThreadManager.execute(builder.build());
  }

  /**
   * This getter and the ones below return the managers' own collection fields, so changes made by
   * callers go straight into those managers.
   */
  @Override public List<CallTypeChangeListener> getObservers() {
    return ContactsCacheManager.getInstance().observers;
  }

  /**
   * The filters are ignored.
   */
  @Override public void setFilters(@NonNull Map<String, TransferInfo> v) {
  }

  @Override public List<ContactChangesListener> getGeneralListeners() {
    return AddressBookEventsManager.getInstance().generalListeners;
  }

  @Override public Map<CallSwapListener, List<Long>> getListenersById() {
    return ContactPhotoManager.getInstance().listenersById;
  }

  @Override public Set<SyncStatusListener> getChangeListeners() {
    return listeners;
  }

  @Override public Set<CallSwapListener> getListeners() {
    return ContactPhotoManager.getInstance().listeners;
  }

  @Override public Map<ContactListener, List<Long>> getSpecificListeners() {
    return AddressBookEventsManager.getInstance().specificListeners;
  }

  /**
   * The long id is narrowed to int for the NAB call, and true is returned without checking any
   * result of the removal.
   */
  @Override public boolean deleteContact(Contact3 l) {
    NabApiProvider.getNabApi().removeContact(ContactCallbacks.MODE_0, (int) l.id);
    return true;
  }

  /**
   * Returns null for an id the cache does not hold.
   */
  @Override public Contact3 getContactById(long id) {
    return ContactsCacheManager.getInstance().contactsById.get(id);
  }

  @Override public void reload() {
    UiLog.debug("NABContactManagerImpl", "syncContacts", "");
    COMLibApp.comLibInstance().apis().nab().syncContactList();
  }

  @Override public Set<PhoneNumber> getAccounts() {
    return ContactsCacheManager.getInstance().getAccounts();
  }

  /**
   * Reports whether the contacts cache has been initialized; no system permission is queried here.
   */
  @Override public boolean hasPermission() {
    return ContactsCacheManager.getInstance().initialized;
  }

  @NonNull @Override public Set<Contact3> getContactsByPhone(String a) {
    return ContactsCacheManager.getInstance().getContactsByPhone(a);
  }

  @NonNull @Override
  public Set<Contact3> getContactsByEmail(String email) {
    return ContactsCacheManager.getInstance().getContactsByEmail(email);
  }

  @NonNull @Override
  public Set<Contact3> getContactsByName(@NonNull String n) {
    return ContactsCacheManager.getInstance().getContactsByName(n);
  }

  /**
   * s is the new starred value, l is the contact id and n is not read. If the id is not cached,
   * the listener gets the opposite of s and false; for example, s = true gives onToggled(false,
   * false). Otherwise the cached contact is changed in place, the update is sent, and success is
   * reported at once with (s, true).
   */
  @Override public void updateContact2(boolean s, long l, String n, OnToggleListener onToggleListener) {
    Contact3 l1 = ContactsCacheManager.getInstance().contactsById.get(l);
    // Unknown contact: report the previous value back
    if (l1 == null) {
      onToggleListener.onToggled(!s, false);
      return;
    }

    l1.starred = s;
    ContactPhotoManager photoManager = ContactPhotoManager.getInstance();
    long contactId = l1.id;
    // The path comes from onContactsLoaded; if none is stored it is null, and the outgoing contact
    // carries no picture path.
    FileStorePath path = photoManager.pathsByContactId.get(contactId, null);
    NABContact contact = NabContactFactory.buildContact(l1);
    contact.setPicturePath(path);
    COMLibApp.comLibInstance().apis().nab().updateContact(ContactChangedListener.Companion.getMODE_DEFAULT(), contact);
    onToggleListener.onToggled(s, true);
  }

  @Override public int getCount() {
    return ContactsCacheManager.getInstance().contactsById.size();
  }

  @Override
  public BitmapHolder getContactThumbnail(long l, ContactPhotoLoadedCallback callback) {
    return ContactPhotoManager.getInstance().getThumbnail(l, callback);
  }

  @Override
  public BitmapHolder getContactPhoto(long l, ImageSize dimension, ContactPhotoLoadedCallback callback) {
    return ContactPhotoManager.getInstance().getPhoto(l, dimension, callback);
  }

  @Override
  public void addListener(CallSwapListener listener) {
    ContactPhotoManager.getInstance().listeners.add(listener);
  }

  /**
   * Removes the listener both from the per-id map filled by bindListener and from the general set
   * filled by addListener, so either kind of registration is undone.
   */
  @Override
  public void removeListener(CallSwapListener listener) {
    ContactPhotoManager photoManager = ContactPhotoManager.getInstance();
    photoManager.listenersById.remove(listener);
    photoManager.listeners.remove(listener);
  }

  @Override
  public void bindListener(long id, CallSwapListener listener) {
    ContactPhotoManager.getInstance().subscribe(id, listener);
  }

  public void onCacheLoaded() {
  }

  /**
   * Stores the picture path per contact id for later updateContact2 calls. Empty paths are
   * skipped, so a path stored earlier is not overwritten by an empty one.
   */
  @Override
  public void onContactsLoaded(long contactId, NABContact contact) {
    ContactPhotoManager photoManager = ContactPhotoManager.getInstance();
    FileStorePath picturePath = contact.getPicturePath();
    // Only remember pictures that actually have a path
    if (!FileStoreUtils.isEmptyPath(picturePath)) {
      photoManager.pathsByContactId.put(contactId, picturePath);
    }
  }

  @Override
  public void addContact(Contact3 contact, Bitmap bitmap) {
    // The contact and bitmap are combined into a single NABContact before it is added.
    NABContact nabContact = NabContactFactory.buildContactWithBitmap(contact, bitmap);
    NabApiProvider.getNabApi().addContact(CombinedCallbacks.NONE, nabContact);
  }

  @Override
  public void updateContact(Contact3 newContact, Bitmap bitmap) {
    NABContact nabContact = NabContactFactory.buildContactWithBitmap(newContact, bitmap);
    NabApiProvider.getNabApi().updateContact(ContactChangeHandler.FIRST, nabContact);
  }

  /**
   * Loads nothing directly: it subscribes the listener to change events for this id, and
   * cancelLoad removes the subscription.
   */
  @Override
  public void loadContact(long id, ContactListener listener) {
    AddressBookEventsManager.getInstance().subscribeSpecificContactChanges(id, listener);
  }

  @Override
  public void cancelLoad(ContactListener listener) {
    AddressBookEventsManager.getInstance().unsubscribeSpecificContactChanges(listener);
  }

  /**
   * Only the first call sets replacing and calls onFinished on each sync listener. Every call,
   * including later ones, queues an ActionRunnable task; for example, a second call skips the
   * notification and only queues the task.
   */
  @Override
  public void refresh() {
    if (!replacing) {
      replacing = true;
      for (ContactSyncListener listener2 : listeners2) {
        listener2.onFinished();
      }
    }
    // Execute using thread manager
    WmcTask.Builder builder = new WmcTask.Builder("NABContactManagerImpl".concat(".replaceRemoteContacts"));
    builder.priority = 1;
    builder.setRunnable(new ActionRunnable(this));
    ThreadManager.execute(builder.build());
  }

  @Override
  public Set<ContactSyncListener> getSyncListeners() {
    return listeners2;
  }

  @Override
  public void registerSyncListener(ContactSyncListener listener) {
    // Null and already registered listeners are ignored.
    if (listener != null && !listeners2.contains(listener)) {
      listeners2.add(listener);
    }
  }

  @Override
  public void unregisterSyncListener(ContactSyncListener listener) {
    if (listeners2.contains(listener)) {
      listeners2.remove(listener);
    }
  }

  @Override
  public boolean isReady() {
    return replacing;
  }

  @Override
  public void clearAll() {
    ContactsCacheManager.getInstance().clearAll();
  }

  @NonNull @Override public String getLogTag() {
    return "NABContactManagerImpl";
  }

  @Override @Nullable
  public Contact3 findByName(@NonNull String name) {
    return ContactsCacheManager.getInstance().findByName(name);
  }

  @Override @Nullable
  public Contact3 findByNumber(@NonNull String number) {
    return ContactsCacheManager.getInstance().findByNumber(number);
  }

  @NonNull @Override
  public Map<Long, Contact3> getContactsById() {
    return ContactsCacheManager.getInstance().getContactsById();
  }

  @NonNull @Override
  public Map<PhoneNumber, List<Long>> getCachedContactsByPhoneNumber() {
    return ContactsCacheManager.getInstance().getIdsByAccount();
  }

  @NonNull @Override
  public Map<ParameterItem, List<Long>> getCachedContactsByContactPoint() {
    return ContactsCacheManager.getInstance().getIdsByContactPoint();
  }

  @NonNull @Override
  public Set<Contact3> getAllContacts() {
    return ContactsCacheManager.getInstance().getAllContacts();
  }

  @Override
  public Contact3 getContactByUri(Uri uri) {
    // -1 means the URI yielded no raw contact id, and in that case null is returned without a
    // cache lookup.
    long id = ContactsDataSource.getContactIdFromRawContactUri(uri);
    return id == -1L ? null : getContactById(id);
  }

  @Override
  public String getPhotoPath(Uri uri) {
    // The string returned is the MIME type read from the data URI.
    return ContactsDataSource.getMimeTypeFromDataUri(uri);
  }

  @Override
  public String getNumberFromUri(Uri uri) {
    return ContactsDataSource.getNumberFromDataUri(uri);
  }

  @Override
  public void registerObserver(CallTypeChangeListener r) {
    ContactsCacheManager.getInstance().addObserver(r, false);
  }

  @Override
  public void unregisterObserver(CallTypeChangeListener r) {
    ContactsCacheManager.getInstance().removeObserver(r);
  }

  @Override
  public void addCacheLoadedListener(@NonNull CallTypeChangeListener listener) {
    // The same registration as registerObserver, but with the second flag set to true.
    ContactsCacheManager.getInstance().addObserver(listener, true);
  }

  @Override
  public long lookupId(long id, String lookupKey) {
    // Always -1, whatever the input; getContactByUri treats the same value as not found.
    return -1L;
  }

  @Override public void observeChanges(@NonNull ContactRequest request, @NonNull ChangeObserver observer) {

  }

  @Override public void addCallback(ContactChangesListener listener) {
    AddressBookEventsManager.getInstance().subscribeContactChanges(listener);
  }

  @Override public void removeCallback(ContactChangesListener listener) {
    AddressBookEventsManager.getInstance().unsubscribeContactChanges(listener);
  }

  @Override public boolean isSimContact(Contact3 contact) {
    return false;
  }

  /**
   * For example, while replacing is set and the cache is empty this returns false. Otherwise the
   * result is true only when the cache is initialized and not currently loading.
   */
  @Override public boolean isLoaded() {
    if (replacing && getAllContacts().isEmpty()) {
      return false;
    }
    return ContactsCacheManager.getInstance().initialized && !ContactsCacheManager.getInstance().isLoading();
  }

}

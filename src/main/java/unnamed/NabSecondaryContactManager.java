/*
 * Contact manager backed by the NAB address book. Most read calls delegate to the
 * ContactsCacheManager, ContactPhotoManager and AddressBookEventsManager singletons, while edit
 * and import calls go to UnsupportedOperations.throwUnsupported. Construction registers it with
 * the control and cache managers. If ComLib is already initialized it subscribes to NAB sync
 * status at once; otherwise each control event after initialization queues a background task.
 * invalidateInstance resets the three singletons, the change listeners and the NAB subscription.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public class NabSecondaryContactManager extends SyncStatusListenerBase implements ContactsCacheManager.ContactsCacheListener, ControlListener {

  /**
   * Set only when ComLib is already initialized during construction; otherwise it stays null here,
   * and invalidateInstance passes that null on.
   */
  public EventSubscription contactSyncSubscription;

  public NabSecondaryContactManager() {
    UiLog.trace(LOG_TAG, "AndroidWithNabSecondaryDeviceContactManagerImpl",
        "Creating a new instance");
    ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
    // Both registrations check contains first, so this constructor adds no duplicate.
    if (!controlManager.listeners.contains(this)) {
      controlManager.listeners.add(this);
    }
    ContactsCacheManager cacheManager = ContactsCacheManager.getInstance();
    if (!cacheManager.listeners.contains(this)) {
      cacheManager.listeners.add(this);
    }
    if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
      // Only the getInstance call matters here; its result is discarded.
      AddressBookEventsManager.getInstance();
      // Already initialized, so state changes are no longer needed
      ControlManagerImpl initializedControlManager = (ControlManagerImpl) ControlManager.getInstance();
      if (initializedControlManager.listeners.contains(this)) {
        initializedControlManager.listeners.remove(this);
      }
      // Subscribes this object to sync status updates for the OMACAB tech, and keeps the handle
      // for invalidateInstance.
      contactSyncSubscription = NabApiProvider.getNabApi().subscribeEventSyncStatusUpdate(this,
          NABDefinitions.NABTech.TECH_OMACAB);
    }
  }

  @Override
  public void onContactsLoaded(long id, NABContact contact) {
    ContactPhotoManager photoManager = ContactPhotoManager.getInstance();
    FileStorePath picturePath = contact.getPicturePath();
    // Empty picture paths are not stored, so any path already recorded for that id stays in the
    // map.
    if (!FileStoreUtils.isEmptyPath(picturePath)) {
      photoManager.pathsByContactId.put(id, picturePath);
    }
  }

  @NonNull
  @Override
  public Map<ParameterItem, List<Long>> getCachedContactsByContactPoint() {
    return ContactsCacheManager.getInstance().getIdsByContactPoint();
  }

  /**
   * Change observation is accepted but ignored; setFilters and close are likewise empty.
   */
  @Override
  public void observeChanges(@NonNull ContactRequest request, @NonNull ChangeObserver callback) {

  }

  @Override
  public void registerObserver(CallTypeChangeListener callTypeChangeListener) {
    // Uses the same observer list as addCacheLoadedListener, but adds with the flag false instead
    // of true.
    ContactsCacheManager.getInstance().addObserver(callTypeChangeListener, false);
  }

  @Nullable
  @Override
  public Contact3 findByName(@NonNull String name) {
    return ContactsCacheManager.getInstance().findByName(name);
  }

  @Override
  public void removeListener(CallSwapListener callSwapListener) {
    ContactPhotoManagerBase photoManager = ContactPhotoManager.getInstance();
    // Removes the listener from both the per-contact map and the plain listener set, so one call
    // covers either way it was registered.
    photoManager.listenersById.remove(callSwapListener);
    photoManager.listeners.remove(callSwapListener);
  }

  @Override
  public void reload() {
    UiLog.debug(LOG_TAG, "syncContacts", "");
    // Starts a contact list sync through the ComLib NAB API; the log names it syncContacts.
    COMLibApp.comLibInstance().apis().nab().syncContactList();
  }

  @Override
  public void addContact(Contact3 contact, Bitmap avatar) {
    // Editing is not supported on this manager; every edit method goes to throwUnsupported with
    // the same message.
    UnsupportedOperations.throwUnsupported(EDIT_NOT_AVAILABLE);
  }

  @Override
  public List<ContactChangesListener> getGeneralListeners() {
    // Returns the singleton's own list, not a copy, so changes made by callers reach the events
    // manager.
    return AddressBookEventsManager
        .getInstance().generalListeners;
  }

  @NonNull
  @Override
  public Map<Long, Contact3> getContactsById() {
    return ContactsCacheManager.getInstance().getContactsById();
  }

  @Override
  public void setFilters(@NonNull Map<String, TransferInfo> filters) {

  }

  @NonNull
  @Override
  public Map<PhoneNumber, List<Long>> getCachedContactsByPhoneNumber() {
    // Returns the cache's ids-by-account map under the phone-number signature.
    return ContactsCacheManager.getInstance().getIdsByAccount();
  }

  @Override
  public void addCallback(ContactChangesListener capabilitiesListener) {
    AddressBookEventsManager.getInstance()
        .subscribeContactChanges(capabilitiesListener);
  }

  @Override
  public Contact3 getContactByUri(Uri uri) {
    long contactIdFromRawContactUri = ContactsDataSource.getContactIdFromRawContactUri(uri);
    // -1 means no contact id could be read from the URI, which gives null; an id of 42, for
    // example, looks up 42 in the cache.
    return contactIdFromRawContactUri == -1L ? null
        : getContactById(contactIdFromRawContactUri);
  }

  @Override
  public List<CallTypeChangeListener> getObservers() {
    return ContactsCacheManager.getInstance().observers;
  }

  @Override
  public void updateContact(Contact3 contact, Bitmap bitmap) {
    UnsupportedOperations.throwUnsupported(EDIT_NOT_AVAILABLE);
  }

  @Override
  public Map<CallSwapListener, List<Long>> getListenersById() {
    return ContactPhotoManager
        .getInstance().listenersById;
  }

  private static final String LOG_TAG = "AndroidWithNabSecondaryDeviceContactManagerImpl";
  /**
   * Messages for the two kinds of unsupported call: edits, and import or sync operations.
   */
  private static final String EDIT_NOT_AVAILABLE = "Edit operations are not available";
  private static final String IMPORT_NOT_AVAILABLE = "Import operations are not available";

  @Override
  public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
    UiLog.debug(LOG_TAG, "onStateChanged", "State=" + state);
    // Events that arrive before ComLib is initialized are logged and ignored.
    if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
      return;
    }
    WmcTask.Builder builder = new WmcTask.Builder(LOG_TAG + ".onStateChanged");
    // The state value itself is only logged; any event after initialization leads to the same task
    // being built.
    builder.duplicatedPolicy = 1;
    builder.priority = 1;
    builder.setRunnable(new DispatchRunnable6(this));
    ThreadManager.execute2(builder.build());
  }

  @NonNull
  @Override
  public String getLogTag() {
    return LOG_TAG;
  }

  @NonNull
  @Override
  public Set<Contact3> getAllContacts() {
    return ContactsCacheManager.getInstance().getAllContacts();
  }

  @Override
  public boolean isLoaded() {
    // Loaded is simply the negation of the cache's isLoading flag.
    return !ContactsCacheManager.getInstance().isLoading();
  }

  @Override
  public String getNumberFromUri(Uri uri) {
    return ContactsDataSource.getNumberFromDataUri(uri);
  }

  @Override
  public void invalidateInstance() {
    UiLog.trace(LOG_TAG, "invalidateInstance", "");
    ContactsCacheManager.invalidateInstance();
    AddressBookEventsManager.reset();
    ContactPhotoManager.invalidateInstance();
    // listeners is the inherited set that getChangeListeners returns; emptying it drops the stale
    // sync listeners.
    listeners.clear();
    SubscriptionCleaner.unsubscribeNab(contactSyncSubscription);
  }

  @Nullable
  @Override
  public Contact3 findByNumber(@NonNull String number) {
    return ContactsCacheManager.getInstance().findByNumber(number);
  }

  @Override
  public boolean isSimContact(Contact3 contact) {
    // No contact is treated as a SIM contact here.
    return false;
  }

  @NonNull
  @Override
  public Set<Contact3> getContactsByName(@NonNull String searchText) {
    return ContactsCacheManager.getInstance().getContactsByName(searchText);
  }

  @Override
  public Set<PhoneNumber> getAccounts() {
    return ContactsCacheManager.getInstance().getAccounts();
  }

  @Override
  public long lookupId(long id, String lookupKey) {
    // Lookup by key is not supported; the inputs are ignored and -1 is returned.
    return -1L;
  }

  @Override
  public BitmapHolder getContactPhoto(long contactId, ImageSize size,
      ContactPhotoLoadedCallback callback) {
    return ContactPhotoManager
        .getInstance().getPhoto(contactId, size, callback);
  }

  @Override
  public Set<CallSwapListener> getListeners() {
    return ContactPhotoManager.getInstance().listeners;
  }

  @Override
  public void registerSyncListener(ContactSyncListener syncStatusListener) {
    UnsupportedOperations.throwUnsupported(IMPORT_NOT_AVAILABLE);
  }

  @Override
  public boolean isReady() {
    UnsupportedOperations.throwUnsupported(IMPORT_NOT_AVAILABLE);
    // The compiler needs a return after an ordinary method call; false comes back only if
    // throwUnsupported returns.
    return false;
  }

  @Override
  public Set<ContactSyncListener> getSyncListeners() {
    // Returns null, not an empty set, so callers must check before iterating.
    return null;
  }

  @Override
  public void clearAll() {
    ContactsCacheManager.getInstance().clearAll();
  }

  @Override
  public BitmapHolder getContactThumbnail(long contactId,
      ContactPhotoLoadedCallback callback) {
    return ContactPhotoManager.getInstance().getThumbnail(contactId, callback);
  }

  @Override
  public void unregisterObserver(CallTypeChangeListener callTypeChangeListener) {
    ContactsCacheManager.getInstance().removeObserver(callTypeChangeListener);
  }

  @Override
  public String getPhotoPath(Uri uri) {
    // Returns the MIME type that ContactsDataSource reads from the data URI.
    return ContactsDataSource.getMimeTypeFromDataUri(uri);
  }

  @Override
  public void updateContact2(boolean async, long id, String from,
      OnToggleListener contactEditorListener) {
    UnsupportedOperations.throwUnsupported(EDIT_NOT_AVAILABLE);
  }

  @Override
  public void unregisterSyncListener(ContactSyncListener syncStatusListener) {
    UnsupportedOperations.throwUnsupported(IMPORT_NOT_AVAILABLE);
  }

  @Override
  public Set<SyncStatusListener> getChangeListeners() {
    return listeners;
  }

  @Override
  public Map<ContactListener, List<Long>> getSpecificListeners() {
    return AddressBookEventsManager.getInstance()
        .specificListeners;
  }

  @Override
  public void addCacheLoadedListener(@NonNull CallTypeChangeListener observer) {
    // Added with the flag true, unlike registerObserver.
    ContactsCacheManager.getInstance().addObserver(observer, true);
  }

  @Override
  public void close() {

  }

  @Override
  public boolean hasPermission() {
    // Reads the cache's permission field directly rather than querying the system.
    return ContactsCacheManager.getInstance().permissionGranted;
  }

  @Override
  public int getCount() {
    // Counts the entries in the cache's id map at this moment.
    return ContactsCacheManager.getInstance().contactsById.size();
  }

  @Override
  public void loadContact(long id, ContactListener specificContactChangesListener) {
    AddressBookEventsManager.getInstance()
        .subscribeSpecificContactChanges(id, specificContactChangesListener);
  }

  @Override
  public void bindListener(long contactId, CallSwapListener listener) {
    // Registers interest in one contact's photo through the photo manager's subscribe.
    ContactPhotoManager
        .getInstance().subscribe(contactId, listener);
  }

  @Override
  public void refresh() {
    UnsupportedOperations.throwUnsupported(IMPORT_NOT_AVAILABLE);
  }

  @NonNull
  @Override
  public Set<Contact3> getContactsByEmail(String email) {
    return ContactsCacheManager.getInstance().getContactsByEmail(email);
  }

  @NonNull
  @Override
  public Set<Contact3> getContactsByPhone(String phoneNumber) {
    return ContactsCacheManager.getInstance().getContactsByPhone(phoneNumber);
  }

  @Override
  public boolean deleteContact(Contact3 contact) {
    UnsupportedOperations.throwUnsupported(EDIT_NOT_AVAILABLE);
    return false;
  }

  @Override
  public void addListener(CallSwapListener listener) {
    // Only the plain set is updated; no per-contact mapping is made.
    ContactPhotoManager.getInstance().listeners.add(listener);
  }

  @Override
  public Contact3 getContactById(long id) {
    // A plain map lookup, which gives null for an id that is not cached.
    return ContactsCacheManager.getInstance().contactsById.get(id);
  }

  @Override
  public void removeCallback(ContactChangesListener capabilitiesListener) {
    AddressBookEventsManager.getInstance()
        .unsubscribeContactChanges(capabilitiesListener);
  }

  @Override
  public void cancelLoad(ContactListener contactListener) {
    AddressBookEventsManager.getInstance()
        .unsubscribeSpecificContactChanges(contactListener);
  }

}

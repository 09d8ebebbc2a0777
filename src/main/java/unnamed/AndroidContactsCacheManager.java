package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache of the Android contacts, indexed by phone number and e-mail.
 */
public class AndroidContactsCacheManager extends ContactsCacheBase {

  public static volatile AndroidContactsCacheManager instance;

  public AndroidContactsCacheManager() {
    super();
    // Constructing the cache starts a load, so the first getInstance call begins reading the
    // contacts.
    loadContacts();
  }

  // Singleton method
  public static AndroidContactsCacheManager getInstance() {
    if (instance == null) {
      synchronized (AndroidContactsCacheManager.class) {
        if (instance == null) {
          UiLog.trace("AndroidContactsCacheManager", "getInstance", "Creating a new instance");
          instance = new AndroidContactsCacheManager();
        }
      }
    }
    return instance;
  }

  public final void doLoadContacts() {

    long startTime = System.currentTimeMillis();

    // Read the contact list, honouring the "show_all_contacts" preference
    Map<Long, Contact> contactsFromDb = ContactsDataSource.getAllContactsWithRetry(PreferencesManager.getUserInstance(true)
        .getPreferences()
        .getBoolean("show_all_contacts", true), false);

    // A failed read keeps the current cache once it has been initialized
    if (!initialized || contactsFromDb != null) {

      // Before initialization a failed read gives an empty list
      if (contactsFromDb == null) {
        contactsFromDb = new HashMap<Long, Contact>(0);
      }
      // The cache is replaced with a new map rather than changed in place.
      contactsById = new ConcurrentHashMap<Long, Contact3>(contactsFromDb);

      // +++ Create the index maps +++
      ConcurrentHashMap<PhoneNumber, List<Long>> phoneIndex = new ConcurrentHashMap<PhoneNumber, List<Long>>();
      ConcurrentHashMap<Email, List<Long>> emailIndex = new ConcurrentHashMap<Email, List<Long>>();
      // +++ Populate the index maps +++
      for (Map.Entry<Long, Contact> contactEntry : contactsFromDb.entrySet()) {
        long contactId = contactEntry.getKey();
        Contact3 contact = contactEntry.getValue();

        // Phones index
        if (contact.phoneCount() > 0) {
          List<PhoneNumber> numbers = contact.numbers;
          for (int i = 0, size = numbers.size(); i < size; i++) {
            PhoneNumber number = numbers.get(i);
            List<Long> phoneContacts = phoneIndex.get(number);
            if (phoneContacts == null) {
              phoneContacts = new CopyOnWriteArrayList<Long>();
              phoneIndex.put(number, phoneContacts);
            }

            phoneContacts.add(contactId);
          }
        }

        // Emails index
        if (contact.emailCount() > 0) {
          List<Email> emails = contact.emails;
          for (int i = 0, size = emails.size(); i < size; i++) {
            Email email = emails.get(i);
            List<Long> emailContacts = emailIndex.get(email);
            if (emailContacts == null) {
              emailContacts = new CopyOnWriteArrayList<Long>();
              emailIndex.put(email, emailContacts);
            }

            emailContacts.add(contactId);
          }
        }
      }
      // --- Populate the index maps ---

      // +++ Update references +++
      numbersIndex.putAll(phoneIndex);
      // The new index is built aside first, so the shared maps are updated only once it is
      // complete, and entries no longer present are removed afterwards.
      numbersIndex.keySet().retainAll(phoneIndex.keySet());
      emailsIndex.putAll(emailIndex);
      emailsIndex.keySet().retainAll(emailIndex.keySet());
      // --- Update references ---

      pendingUpdates.clear();
      // The version goes up only when the cache was actually replaced.
      cacheVersion++;

      UiLog.info("AndroidContactsCacheManager", "doLoadContacts",
          "Cache loaded. contacts=" + contactsFromDb.size() + "; version=" + cacheVersion + "; Time spent: " + (System.currentTimeMillis() - startTime) + " ms");
    }
    // These flags are reset even when a failed read kept the old cache.
    cacheReloading = false;
    initialized = true;

    // Alert observers that the load has finished
    if (reloadInvalidated) {
      // An invalidated load notifies no listeners and forces one more reload.
      UiLog.debug("AndroidContactsCacheManager", "doLoadContacts", "This reload was invalidated. Listeners won't be notified.");
      reloadInvalidated = false;
      reloadNeeded = true;
    } else {
      for (CallTypeChangeListener listener : observers) {
        if (listener != null) {
          listener.onCacheLoaded();
        }
      }
    }

    if (reloadNeeded) {
      UiLog.debug("AndroidContactsCacheManager", "doLoadContacts", "A cache reload is needed");
      reloadNeeded = false;
      // The reload goes through loadContacts, which checks the permission and runs it as a new
      // task. Any number of requests made during a load collapse into this one extra pass.
      loadContacts();
    }
  }

  public final void loadContacts() {
    LogHelper.log("Loading contact data to cache. mCacheIsReloading=",
        cacheReloading, "AndroidContactsCacheManager", "loadContacts");

    // While a load runs, further requests only set reloadNeeded, and doLoadContacts then reloads
    // once at its end.
    if (cacheReloading) {
      reloadNeeded = true;
      return;
    }

    // Without the contacts permission the cache is marked as initialized and nothing is loaded
    permissionGranted = PermissionUtils.hasPermissions("android.permission.READ_CONTACTS");
    if (!permissionGranted) {
      cacheReloading = false;
      initialized = true;
      return;
    }
    cacheReloading = true;

    WmcTask.Builder taskBuilder = new WmcTask.Builder("AndroidContactsCacheManager"
        + ".loadContacts");
    taskBuilder.duplicatedPolicy = 1;
    taskBuilder.priority = 6;
    taskBuilder.setRunnable(new SwitchRunnable2(this));

    ThreadManager.execute2(taskBuilder.build());
  }
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Contacts cache shared by the Android and the NAB caches: the contacts by id, the ids indexed by
 * phone number and by e-mail, the load state and the observers told when a load has finished.
 */
public abstract class ContactsCacheBase {

  public Map<Long, Contact3> contactsById = new ConcurrentHashMap<>();
  public Map<PhoneNumber, List<Long>> numbersIndex = new ConcurrentHashMap<>();
  public Map<Email, List<Long>> emailsIndex = new ConcurrentHashMap<>();
  /** Contact ids updated while a load runs; a finished load drops them. */
  public final Set<Long> pendingUpdates = CollectionUtils2.newConcurrentSet();
  public final List<CallTypeChangeListener> observers = new CopyOnWriteArrayList<>();

  /** Set once the first load has finished (or could not run for want of permission). */
  public volatile boolean initialized;
  public volatile boolean cacheReloading;
  /** Set when the running load is outdated: it notifies nobody and a reload follows. */
  public volatile boolean reloadInvalidated;
  public volatile boolean reloadNeeded;
  public volatile boolean permissionGranted;
  public int cacheVersion;

  public boolean isLoading() {
    return cacheReloading;
  }

  public boolean isLoaded() {
    return initialized;
  }

  /**
   * With notifyIfLoaded, an observer added after the first load is told at once.
   */
  public void addObserver(@NonNull CallTypeChangeListener observer, boolean notifyIfLoaded) {
    if (!observers.contains(observer)) {
      observers.add(observer);
    }
    if (notifyIfLoaded && initialized) {
      observer.onCacheLoaded();
    }
  }

  public void removeObserver(@Nullable CallTypeChangeListener observer) {
    observers.remove(observer);
  }

  @NonNull
  public Map<Long, Contact3> getContactsById() {
    return contactsById;
  }

  @NonNull
  public Set<Contact3> getAllContacts() {
    return new HashSet<>(contactsById.values());
  }

  @Nullable
  public Contact3 findByName(@NonNull String name) {
    for (Contact3 contact : contactsById.values()) {
      if (name.equals(contact.displayName)) {
        return contact;
      }
    }
    return null;
  }

  @NonNull
  public Set<Contact3> getContactsByName(@NonNull String name) {
    Set<Contact3> result = new HashSet<>();
    for (Contact3 contact : contactsById.values()) {
      if (name.equals(contact.displayName)) {
        result.add(contact);
      }
    }
    return result;
  }

  @Nullable
  public Contact3 findByNumber(@NonNull String number) {
    Set<Contact3> contacts = getContactsByPhone(number);
    return contacts.isEmpty() ? null : contacts.iterator().next();
  }

  /**
   * Numbers are compared in their normalized form, e.g. "+34 600 11 22 33" finds "+34600112233".
   */
  @NonNull
  public Set<Contact3> getContactsByPhone(String number) {
    Set<Contact3> result = new HashSet<>();
    if (number == null) {
      return result;
    }
    String normalized = ContactUtils.normalizePhoneNumber(number);
    for (Map.Entry<PhoneNumber, List<Long>> entry : numbersIndex.entrySet()) {
      if (normalized.equals(entry.getKey().getDescription())) {
        for (Long id : entry.getValue()) {
          Contact3 contact = contactsById.get(id);
          if (contact != null) {
            result.add(contact);
          }
        }
      }
    }
    return result;
  }

  /** E-mails are compared ignoring case. */
  @NonNull
  public Set<Contact3> getContactsByEmail(String email) {
    Set<Contact3> result = new HashSet<>();
    for (Map.Entry<Email, List<Long>> entry : emailsIndex.entrySet()) {
      if (entry.getKey().getValue().equalsIgnoreCase(email)) {
        for (Long id : entry.getValue()) {
          Contact3 contact = contactsById.get(id);
          if (contact != null) {
            result.add(contact);
          }
        }
      }
    }
    return result;
  }

  @NonNull
  public Set<PhoneNumber> getAccounts() {
    return new HashSet<>(numbersIndex.keySet());
  }

  @NonNull
  public Map<PhoneNumber, List<Long>> getIdsByAccount() {
    return numbersIndex;
  }

  /** The ids by phone number and by e-mail, in one map. */
  @NonNull
  public Map<ParameterItem, List<Long>> getIdsByContactPoint() {
    Map<ParameterItem, List<Long>> ids = new HashMap<>(numbersIndex);
    ids.putAll(emailsIndex);
    return ids;
  }

  public void clearAll() {
    contactsById.clear();
    numbersIndex.clear();
    emailsIndex.clear();
    pendingUpdates.clear();
  }

  /** Takes the id out of every list of the index, and drops the lists left empty. */
  public <T> void clearIndex(@NonNull Map<T, List<Long>> index, long id) {
    for (Map.Entry<T, List<Long>> entry : index.entrySet()) {
      List<Long> ids = entry.getValue();
      ids.remove(Long.valueOf(id));
      if (ids.isEmpty()) {
        index.remove(entry.getKey());
      }
    }
  }

  /** Takes the old id out of the lists of the old items; addToIndex then adds the new ones. */
  public <T> void updateIndex(@NonNull Map<T, List<Long>> index, long oldId, @NonNull Collection<T> oldItems,
                              long newId, @NonNull Collection<T> newItems) {
    for (T item : oldItems) {
      List<Long> ids = index.get(item);
      if (ids != null) {
        ids.remove(Long.valueOf(oldId));
        if (ids.isEmpty()) {
          index.remove(item);
        }
      }
    }
  }

  public <T> void addToIndex(@NonNull Map<T, List<Long>> index, long id, @NonNull Collection<T> items) {
    for (T item : items) {
      List<Long> ids = index.get(item);
      if (ids == null) {
        ids = new CopyOnWriteArrayList<>();
        index.put(item, ids);
      }
      if (!ids.contains(id)) {
        ids.add(id);
      }
    }
  }
}

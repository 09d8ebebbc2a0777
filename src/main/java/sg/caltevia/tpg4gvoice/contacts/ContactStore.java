/*
 * Declares the contact cache that the contacts screens use: loading and reloading it, lookups by
 * URI, id, number, name, phone, e-mail and contact point, photo loading, and adding, updating,
 * starring and deleting contacts. Readiness is exposed through isReady, isLoaded and
 * hasPermission. Listeners are kept in several separate registries, each with its own add and
 * remove pair. The two default methods join two of those registries, so one ContactsListener gets
 * both change and cache-load events through a single call.
 */
package sg.caltevia.tpg4gvoice.contacts;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BitmapHolder;
import unnamed.CallSwapListener;
import unnamed.CallTypeChangeListener;
import unnamed.ContactChangesListener;
import unnamed.ChangeObserver;
import unnamed.Contact3;
import unnamed.ContactListener;
import unnamed.ContactRequest;
import unnamed.ContactsListener;
import unnamed.ContactSyncListener;
import unnamed.ImageSize;
import unnamed.OnToggleListener;
import unnamed.ParameterItem;
import unnamed.PhoneNumber;
import unnamed.ContactPhotoLoadedCallback;
import unnamed.ProgressStatus;
import unnamed.SyncStatusListener;
import unnamed.TransferInfo;

public interface ContactStore
{

  void reload();

  void close();

  Contact3 getContactByUri(Uri uri);

  @Nullable
  Contact3 getContactById(long contactId);

  /**
   * Returns null when no contact matches the number; the argument itself must not be null.
   */
  @Nullable
  Contact3 findByNumber(@NonNull String number);

  @Nullable
  Contact3 findByName(@NonNull String name);

  String getNumberFromUri(Uri contactUri);

  String getPhotoPath(Uri contactUri);

  Set<PhoneNumber> getAccounts();

  boolean isSimContact(Contact3 contact);

  void setFilters(@NonNull Map<String, TransferInfo> filters);

  long lookupId(long contactId, String key);

  /**
   * The result may be null, and so may the callback; when the callback is null the caller only
   * gets whatever the return value holds.
   */
  @Nullable
  BitmapHolder getContactPhoto(long contactId, ImageSize size, @Nullable ContactPhotoLoadedCallback resultCallback);

  BitmapHolder getContactThumbnail(long contactId, @Nullable ContactPhotoLoadedCallback resultCallback);

  void cancelLoad(ContactListener eventListener);

  ProgressStatus getProgressStatus();

  void loadContact(long contactId, ContactListener eventListener);

  /**
   * UnsupportedOperationException is unchecked, so callers are not forced to catch it and must
   * guard the call themselves where a store may refuse edits.
   */
  void addContact(Contact3 contact, Bitmap bitmap) throws UnsupportedOperationException;

  /**
   * May also throw UnsupportedOperationException, like addContact.
   */
  void updateContact(Contact3 contact, Bitmap bitmap) throws UnsupportedOperationException;

  void addCacheLoadedListener(@NonNull CallTypeChangeListener observer);

  void observeChanges(@NonNull ContactRequest request, @NonNull ChangeObserver observer);

  void updateContact2(boolean favourite, long contactId, String displayName, OnToggleListener callback);

  boolean deleteContact(Contact3 contact);

  boolean isReady();

  boolean hasPermission();

  boolean isLoaded();

  /**
   * Non-null by contract, so an empty cache comes back as an empty set rather than null.
   */
  @NonNull Set<Contact3> getAllContacts();
  int getCount();

  void addListener(CallSwapListener listener);

  void removeListener(CallSwapListener listener);

  void registerSyncListener(ContactSyncListener listener);

  void unregisterSyncListener(ContactSyncListener listener);

  @NonNull
  Map<Long, Contact3> getContactsById();

  @NonNull
  Set<Contact3> getContactsByName(@NonNull String name);

  @NonNull Set<Contact3> getContactsByPhone(String phone);

  @NonNull Set<Contact3> getContactsByEmail(String email);

  /**
   * Each phone number maps to a list of contact ids, because several contacts can share one
   * number.
   */
  @NonNull
  Map<PhoneNumber, List<Long>> getCachedContactsByPhoneNumber();

  /**
   * The ids of the contacts of each contact point, phone numbers and e-mails.
   */
  @NonNull Map<ParameterItem, List<Long>> getCachedContactsByContactPoint();

  void bindListener(long contactId, CallSwapListener listener);

  void addChangeListener(SyncStatusListener listener);

  void removeChangeListener(SyncStatusListener listener);

  void addCallback(ContactChangesListener listener);

  void removeCallback(ContactChangesListener listener);

  void refresh();

  void clearAll();

  void registerObserver(CallTypeChangeListener observerDelegate);

  void unregisterObserver(CallTypeChangeListener payload);

  /**
   * Tells the listener of address book changes and of each finished load of the contacts cache.
   */
  default void addContactsListener(ContactsListener listener) {
    // The same object goes into both registries; this compiles only because ContactsListener is
    // assignable to both ContactChangesListener and CallTypeChangeListener.
    addCallback(listener);
    registerObserver(listener);
  }

  /**
   * Must mirror addContactsListener, removing from both registries, or the listener stays
   * subscribed to one of them.
   */
  default void removeContactsListener(ContactsListener listener) {
    removeCallback(listener);
    unregisterObserver(listener);
  }
}

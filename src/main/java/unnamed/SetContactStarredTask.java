/*
 * Runs as a task that sets the starred flag on one Android contact and reports the outcome through
 * an optional listener. It resolves the current contact id from the lookup key and updates the
 * Contacts row through the default content resolver. On success it invalidates the contacts cache
 * when it is loaded and forces an address-book event before notifying.
 */
package unnamed;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.Set;

import sg.caltevia.tpg4gvoice.contacts.AndroidContactManagerImpl;

public final class SetContactStarredTask implements Runnable {
   public final boolean starred;
   public final long contactId;
   public final String lookupKey;
   public final OnToggleListener callback;
   public final AndroidContactManagerImpl contactsSource;

   @Override
   public final void run() {
      AndroidContactManagerImpl contactsSource = this.contactsSource;
      boolean isStarred = this.starred;
      long contactId = this.contactId;
      String lookupKey = this.lookupKey;
      OnToggleListener callback = this.callback;
      Set<String> simAccountTypes = ContactsDataSource.SIM_ACCOUNT_TYPES;
      StringBuilder sb = new StringBuilder();
      sb.append("Set starred value to ");
      sb.append(isStarred);
      sb.append("; Lookup key=");
      sb.append(lookupKey);
      sb.append("; Contact ID=");
      sb.append(contactId);
      UiLog.debug("AndroidContactsDataSource", "setContactStarred", sb.toString());
      boolean updated = false;
      // An empty or null lookup key skips the update, so the listener is told the change failed.
      if (!TextUtils.isEmpty(lookupKey)) {
         // A result of -1 means no contact was resolved, and nothing is written.
         long idFromLookup = ContactsDataSource.getContactIdFromLookup(contactId, lookupKey);
         if (idFromLookup != -1L) {
            String[] selectionArgs = new String[]{String.valueOf(idFromLookup)};
            ContentValues values = new ContentValues();
            values.put("starred", Integer.valueOf(isStarred ? 1 : 0));
            // Stores 1 or 0 in the starred column of the row whose _id matches. Only a positive
            // row count counts as success.
            int updatedRows = ContentResolverUtils.defaultResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id=?", selectionArgs);
            LogUtils.logWithPrefix("Number of options updated ", updatedRows, "AndroidContactsDataSource", "setContactStarred");
            if (updatedRows > 0) {
               updated = true;
            }
         }
      }

      if (updated) {
         // Reloading is flagged only when the cache is already loaded; an unloaded cache needs no
         // invalidation.
         if (AndroidContactsCacheManager.getInstance().isLoaded()) {
            AndroidContactsCacheManager.getInstance().reloadInvalidated = true;
         }

         // Runs before the listener call, so address-book observers hear of the change first.
         contactsSource.addressBookEventsManager.forceEvent();
         if (callback != null) {
            callback.onToggled(isStarred, true);
         }
      } else if (callback != null) {
         // On failure the listener receives the opposite of the requested value together with
         // false.
         callback.onToggled(!isStarred, false);
      }
   }

   public SetContactStarredTask(AndroidContactManagerImpl contactsSource, boolean starred, long contactId, String lookupKey, OnToggleListener callback) {
      this.contactsSource = contactsSource;
      this.starred = starred;
      this.contactId = contactId;
      this.lookupKey = lookupKey;
      this.callback = callback;
   }
}

/*
 * Tracks contacts for a screen and forwards their changes to a ContentShareCallback on the main
 * thread. registerListeners, setContacts and listenToContacts set the resumed flag, and
 * unregisterListeners clears it and detaches from ContactManager; while it is false, change events
 * are dropped and runOnUiThread schedules nothing. setContacts snapshots one contact per URI, and
 * onContactsChanged compares that snapshot with a fresh lookup to decide what to report. Every
 * notification is scheduled through runOnUiThread as a WmcTask.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public class ContactsController implements ContactListener, ContactChangesListener, CallSwapListener {
    public ContentShareCallback listener;

    /**
     * Keyed by URI; URIs without a known contact hold emptyContact rather than null, since
     * ConcurrentHashMap rejects null values.
     */
    public Map<URI, Contact3> contactsByUri = new ConcurrentHashMap<>();

    public boolean resumed;

    /**
     * Placeholder with id -1 standing for no contact; it is turned back into a null notification
     * before reaching the callback.
     */
    public final Contact3 emptyContact = new Contact3(-1L);

    public ContactsController(ContentShareCallback listener) {
        this.listener = listener;
    }

    /**
     * This method is notified when a shown contact has changed.
     *
     * @param contactId The ID of the contact that has changed.
     */
    @Override
    public void onContactUpdated(long contactId, long previousId) {
        LogFormatter.formatLog(StringBuilderUtils.builderOf("contactId=" + contactId + ", previousId = "), previousId, "ContactsController", "onContactChanged");
        if (!resumed) {
            UiLog.debug("ContactsController", "onContactChanged", "Not resumed. Ignoring change.");
            return;
        }
        Contact3 contact = ContactManager.getInstance().getContactById(contactId);
        if (contact == null) {
            UiLog.debug("ContactsController", "onContactChanged", "Contact not found.");
        } else {
            UiLog.debug("ContactsController", "onContactChanged", "Contact found.");
            notifyContactChanged(contact);
        }
    }

    @Override
    public void onContactDeleted(long contactId) {
        // Mode 1 marks a deletion for ContactsCallbackTask; onContactPhotoChanged uses mode 0 with
        // the same task.
        runOnUiThread(new ContactsCallbackTask(this, contactId, 1));
    }

    public void unregisterListeners() {
        ContactManager.getInstance().removeCallback(this);
        ContactManager.getInstance().removeListener(this);
        ContactManager.getInstance().cancelLoad(this);
        resumed = false;
    }

    public final void notifyContactChanged(Contact3 contact) {
        runOnUiThread(new ActionRunnable18(this, contact));
    }

    @Override
    public void onContactsChanged(@NonNull Set<Long> contactIds, @NonNull Set<Long> contactCapabilities, @NonNull Set<Long> contactIds2) {
        if (!resumed) {
            return;
        }
        UiLog.debug("ContactsController", "onContactsChanged", "");
        // With no tracked URIs, the change is reported once as a null contact.
        if (contactsByUri.isEmpty()) {
            notifyContactChanged(null);
            return;
        }
        for (Map.Entry<URI, Contact3> iter : contactsByUri.entrySet()) {
            Contact3 savedContact = iter.getValue();
            Contact3 dbContact = ContactUtils.getContactByUri(iter.getKey());
            if (dbContact == null) {
                dbContact = emptyContact;
            }
            if (!savedContact.equals(dbContact)) {
                // Only the first URI whose snapshot differs is updated and reported per call;
                // later differences wait for the next event. Writing into the ConcurrentHashMap
                // while iterating it does not throw.
                contactsByUri.put(iter.getKey(), dbContact);
                notifyContactChanged(dbContact.id == -1 ? null : dbContact);
                return;
            }
        }
    }

    public void registerListeners() {
        resumed = true;
        ContactManager.getInstance().addCallback(this);
        ContactManager.getInstance().addListener(this);
    }

    public void listenToContacts(Contact3... contacts) {
        resumed = true;
        for (Contact3 contactElem : contacts) {
            // Null entries are skipped; each other contact is both loaded and bound to this
            // controller by its id.
            if (contactElem != null) {
                ContactManager.getInstance().loadContact(contactElem.id, this);
                ContactManager.getInstance().bindListener(contactElem.id, this);
            }
        }
    }

    public void setContacts(URI... uris) {
        resumed = true;
        // Replaces the map rather than clearing it, so URIs from an earlier call are dropped.
        contactsByUri = new ConcurrentHashMap<>();
        for (URI uri : uris) {
            Contact3 contact = ContactUtils.getContactByUri(uri);
            if (contact == null) {
                contact = emptyContact;
            }
            contactsByUri.put(uri, contact);
        }
        ContactManager.getInstance().addCallback(this);
        ContactManager.getInstance().addListener(this);
    }

    public void runOnUiThread(Runnable runnable) {
        if (listener != null && resumed) {
            WmcTask.Builder builder = new WmcTask.Builder("ContactsController" + ".runOnUiThread");
            builder.onMainThread = true;
            // The constraint re-reads listener and resumed each time it is asked, not at enqueue
            // time, so it reflects a later unregister.
            builder.setConstraints(new StubbedProvider() {
                @Override
                public boolean isAvailable() {
                    return (listener != null) && resumed;
                }
            });
            builder.setRunnable(runnable);
            ThreadManager.execute(new WmcTask(builder));
        }
    }

    public void updateFlag(int flags, boolean sync) {
        runOnUiThread(new ContactsStateRunnable(this, flags, sync));
    }

    public void updateIndex(final int index) {
        runOnUiThread(new ActionRunnable4(this, index));
    }

    @Override
    public void onContactPhotoChanged(long contactId) {
        runOnUiThread(new ContactsCallbackTask(this, contactId, 0));
    }
}

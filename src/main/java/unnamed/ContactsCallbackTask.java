/*
 * Runnable that carries a contact id back to a ContactsController and reacts to a photo change or
 * a deletion, with log tags naming runOnUiThread. actionType 0 updates the listener's timestamp
 * for that contact. Any other value sets the flag for a fixed resource id to false and refreshes
 * the listener's whole view.
 */
package unnamed;

import java.util.Objects;

public final class ContactsCallbackTask implements Runnable {
    public final int actionType;
    public final long contactId;
    public final ContactsController manager;

    public ContactsCallbackTask(ContactsController contactsController, long contactId, int actionType) {
        this.actionType = actionType;
        this.manager = contactsController;
        this.contactId = contactId;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0: {
                ContactsController contactsController = this.manager;
                long contactId = this.contactId;
                // A null controller fails here with NullPointerException before anything is
                // logged.
                Objects.requireNonNull(contactsController);
                UiLog.debug("ContactsController", "onContactPhotoChanged.runOnUiThread", "contactId=" + contactId);
                contactsController.listener.updateTimestamp(contactId);
                return;
            }
            default: {
                ContactsController contactsController = this.manager;
                long contactId = this.contactId;
                Objects.requireNonNull(contactsController);
                UiLog.debug("ContactsController", "onContactDeleted.runOnUiThread", "contactId=" + contactId);
                // On deletion the contact id is used only in the log. The flag change and full
                // refresh are the same for every contact.
                contactsController.updateFlag(2131886843, false);
                contactsController.listener.refreshView();
                return;
            }
        }
    }
}

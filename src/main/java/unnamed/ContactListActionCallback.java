/*
 * Receives a loaded contact and forwards it to the owning contact list's callback as a detail
 * request. An absent contact is logged and dropped.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * Contact action adapter that sends action with contact data
 */
public class ContactListActionCallback extends GenericContactListActionReceiver.ContactCallback {

    public final GenericContactListActionReceiver contactList;

    public ContactListActionCallback(GenericContactListActionReceiver contactsList) {
        super(null);
        this.contactList = contactsList;
    }

    @Override
    public void onContactLoaded(@Nullable Contact3 contact) {
        if (contact == null) {
            UiLog.warn("GenericContactListActionReceiver", "startContactAction.doRun", "Contact does not exist");
            return;
        }

        // The loaded object is cast to Contact; any other type would throw ClassCastException.
        contactList.getCallback().onContactDetailRequested((Contact) contact);
    }
}

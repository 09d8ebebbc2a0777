/*
 * Receives the result of a contact lookup and passes a found contact, together with the stored
 * action type, to the owner's callback; a missing contact is only logged.
 */
package unnamed;

import androidx.annotation.Nullable;

public class ContactActionCallback extends GenericContactListActionReceiver.ContactCallback {
    public final GenericContactListActionReceiver owner;
    public final int actionType;

    public ContactActionCallback(GenericContactListActionReceiver that, int actionType1) {
        super(null);
        this.owner = that;
        this.actionType = actionType1;
    }

    @Override
    public void onContactLoaded(@Nullable Contact3 contact) {
        if (contact == null) {
            UiLog.warn("GenericContactListActionReceiver", "startMultiContactAction.doRun", "Contact does not exist");
        } else {
            // The contact is cast to Contact, so a Contact3 that is not a Contact throws
            // ClassCastException here.
            owner.getCallback().onContactSelected(this.actionType, (Contact) contact);
        }
    }
}

/*
 * Singleton enum with two operations: it reports one contact progress condition, and it asks the
 * NAB API either whether remote contacts exist (for the OMACAB tech) or for the full contact list.
 */
package unnamed;

import com.dortatra.wcl.NABDefinitions;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public enum ContactSyncHelper {
    INSTANCE;

    private ContactSyncHelper() {
    }

    public boolean hasContacts() {
        ProgressStatus progressStatus;
        // Returns true only in NAB mode with a non-null progress status whose cancelled flag is
        // set. A null status, or any other mode, gives false.
        if (ContactUtils.isNabMode() && (progressStatus = ContactManager.getInstance().getProgressStatus()) != null && progressStatus.cancelled) {
            return true;
        }
        return false;
    }

    public void requestContacts(RemoteContactsCallback callback, boolean bl) {
        // When bl is true, the callback is wrapped for the remote-contacts check; otherwise
        // retrieveContactList is called.
        if (bl) {
            NabApiProvider.getNabApi().hasRemoteContacts(new SwitchableCallback(this, callback), NABDefinitions.NABTech.TECH_OMACAB);
            return;
        }
        NabApiProvider.getNabApi().retrieveContactList(new CallbackDispatcher2(callback));
    }
}

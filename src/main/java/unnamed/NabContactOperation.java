package unnamed;

import com.dortatra.wcl.NABContact;

import java.util.Collections;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * Follow-up of an address book add or update that the NAB accepted: stores the pair of the local
 * contact id and the NAB contact id, no longer dirty, then finishes the task. Mode 1 follows an
 * update (the pair exists and is rewritten), mode 0 follows an add (a new pair is inserted).
 */
public final class NabContactOperation implements Runnable {
    public final AddOrUpdateContactTask task;
    public final Contact3 contact;
    public final NABContact nabContact;
    public final int mode;

    public NabContactOperation(AddOrUpdateContactTask task, Contact3 contact, NABContact nabContact, int mode) {
        this.task = task;
        this.contact = contact;
        this.nabContact = nabContact;
        this.mode = mode;
    }

    @Override
    public void run() {
        ContactPair pair = new ContactPair(contact.id, nabContact.getId(), false);
        ContactPairDao dao = WmcDatabase.getInstance().getLinkDao();
        if (mode == 1) {
            dao.update(pair);
        } else {
            dao.insert(Collections.singletonList(pair));
        }
        UiLog.debug("AndroidWithNabAddressBookEventAddOrUpdateContactTask", mode == 1 ? "handleOnContactUpdated.Runnable" : "handleOnContactAdded.Runnable",
                "Stored contact pair id=" + contact.id + " | nabContactId=" + nabContact.getId());
        task.getTaskFinishedHandler().onAction();
    }
}

/*
 * Removes the link record for a contact id, with one of three outcomes depending on what the link
 * table holds. A missing record is logged, and the task finishes at once. Otherwise the NAB API is
 * asked to remove the contact. In that case the finish is left to the CallbackDispatcher built
 * around this task.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

public class DeleteContactTask extends FinishableTask {
    public long contactId;

    public DeleteContactTask(@NonNull OnActionListener a, long contactId) {
        super(a, null);
        this.contactId = contactId;
    }

    @Override
    public void run() {
        ContactPair contactPair = WmcDatabase.getInstance().getLinkDao().getById(this.contactId);
        if (contactPair == null) {
            UiLog.error("AndroidWithNabAddressBookEventDeleteContactTask", "run",
                    StringBuilderUtils.builderOf("Relation does not exist. Discarding operation. contactId=").append(this.contactId).toString());
            getTaskFinishedHandler().onAction();
        } else if (WmcDatabase.getInstance().getLinkDao().getByNabContactId(contactPair.nabContactId).size() > 1) {
            WmcDatabase.getInstance().getLinkDao().deleteById(this.contactId);
            UiLog.trace("AndroidWithNabAddressBookEventDeleteContactTask", "run", "Record deleted. contactId=" + this.contactId);
            getTaskFinishedHandler().onAction();
        } else {
            NabApiProvider.getNabApi().removeContact(new CallbackDispatcher(this), (int) contactPair.nabContactId);
        }

    }

    @Override
    @NonNull
    public String getTaskName() {
        return "AndroidWithNabAddressBookEventDeleteContactTask";
    }

    /**
     * Same as the two-argument constructor, but passes the given TaskListener to the base class
     * instead of null.
     */
    public DeleteContactTask(@NonNull OnActionListener a, @Nullable TaskListener listener, long contactId) {
        super(a, listener);
        this.contactId = contactId;
    }
}

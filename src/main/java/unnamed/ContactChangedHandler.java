/*
 * Receives the address-book result of a contact add or update and continues the
 * AddOrUpdateContactTask. If the task's handleError accepts the error, the task is finished at
 * once. Otherwise a priority-1 WmcTask running a NabContactOperation with the returned contact is
 * handed to ThreadManager.
 */
package unnamed;

import com.dortatra.wcl.NABContact;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.api.NABAPI;

import java.util.Objects;

public final class ContactChangedHandler implements NABAPI.ContactChangedCallback {
    // 0: contact updated, otherwise contact added
    public final int eventType;
    public final AddOrUpdateContactTask formStateCallback;
    public final Contact3 mModelChangeLogOk;

    @Override
    public final void onContactChanged(NABDefinitions.NABError error, NABContact nabContact) {
        // The two branches differ only in the log and task name and the mode given to
        // NabContactOperation: the update path passes 1, every other eventType passes 0.
        switch (eventType) {
            case 0: {
                AddOrUpdateContactTask task = this.formStateCallback;
                Contact3 addressBookEvent = mModelChangeLogOk;
                // Fails fast with NullPointerException when the handler was built without a task.
                Objects.requireNonNull(task);
                UiLog.debug("AndroidWithNabAddressBookEventAddOrUpdateContactTask",
                        "handleOnContactUpdated", "error=" + error + " | " + ToStringUtils.describeNabContact(nabContact));
                // When handleError returns true the task ends here through its finished handler
                // and no operation is scheduled.
                if (task.handleError(error)) {
                    task.getTaskFinishedHandler().onAction();
                } else {
                    WmcTask.Builder builder = new WmcTask.Builder("AndroidWithNabAddressBookEventAddOrUpdateContactTask"
                            .concat(".handleOnContactUpdated"));
                    builder.priority = 1;
                    builder.setRunnable(new NabContactOperation(task, addressBookEvent, nabContact, 1));
                    ThreadManager.execute(new WmcTask(builder));
                }
                return;
            }
            default: {
                AddOrUpdateContactTask task = this.formStateCallback;
                Contact3 addressBookEvent = mModelChangeLogOk;
                Objects.requireNonNull(task);
                UiLog.debug("AndroidWithNabAddressBookEventAddOrUpdateContactTask",
                        "handleOnContactAdded", "error=" + error + " | " + ToStringUtils.describeNabContact(nabContact));
                if (task.handleError(error)) {
                    task.getTaskFinishedHandler().onAction();
                } else {
                    WmcTask.Builder builder = new WmcTask.Builder("AndroidWithNabAddressBookEventAddOrUpdateContactTask"
                            .concat(".handleOnContactAdded"));
                    builder.priority = 1;
                    builder.setRunnable(new NabContactOperation(task, addressBookEvent, nabContact, 0));
                    ThreadManager.execute(new WmcTask(builder));
                }
                return;
            }
        }
    }

    /**
     * Arguments come in a different order from the fields, with eventType last.
     */
    public ContactChangedHandler(AddOrUpdateContactTask callback, Contact3 listener, int eventType) {
        this.eventType = eventType;
        this.formStateCallback = callback;
        this.mModelChangeLogOk = listener;
    }

}

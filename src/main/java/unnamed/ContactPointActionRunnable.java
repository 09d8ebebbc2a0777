/*
 * Captures a contact list item, its entry and its position, so that a multi contact point action
 * can be started for them later, when run is invoked.
 */
package unnamed;

public final class ContactPointActionRunnable implements Runnable {
    public final int kind;
    public final GenericContactListActionReceiver receiver;
    public final BaseContactListItem item;
    public final ContactEntry entry;
    public final int position;

    public ContactPointActionRunnable(GenericContactListActionReceiver genericContactListActionReceiver, BaseContactListItem baseContactListItem, ContactEntry contactEntry, int position, int kind) {
        this.kind = kind;
        this.receiver = genericContactListActionReceiver;
        this.item = baseContactListItem;
        this.entry = contactEntry;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The case for kind 0 and every other kind make the same call with the same stored values.
        switch (this.kind) {
            case 0:
                this.receiver.startMultiContactPointAction(this.item, this.entry, this.position);
                return;
            default:
                this.receiver.startMultiContactPointAction(this.item, this.entry, this.position);
                return;
        }
    }
}

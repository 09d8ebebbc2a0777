/*
 * Runnable for contact deletion with two steps, chosen by which constructor built it. Step 0
 * refuses SIM contacts by passing a message resource to updateIndex; otherwise it posts step 1 to
 * the fragment's UI thread. Step 1 shows a confirmation dialog with a destructive action, which
 * carries the contact in a bundle, and a negative action.
 */
package unnamed;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public final class ContactActionRunnable implements Runnable {
    @Override
    public final void run() {
        // Both constructors take the same three values, and only the argument order sets type, so
        // swapping contact and fragment selects the other step.
        switch (type) {
            case 0: {
                final ContactsController contactsController = this.contactsController;
                Contact3 contact = this.contact;
                BaseFragment fragment = this.fragment;
                Objects.requireNonNull(contactsController);
                UiLog.debug("ContactsController", "deleteContact.runnable", "Deleting contact: " + contact);

                if (ContactManager.getInstance().isSimContact(contact)) {
                    final int messageId = 2131886867;
                    UiLog.debug("ContactsController", "deleteContact.runnable", "SIM contact found: Failed to delete");
                    contactsController.updateIndex(messageId);
                } else {
                    // Putting the fragment before the contact builds the type 1 runnable, so the
                    // dialog is shown from the UI thread.
                    fragment.runOnUiThread(new ContactActionRunnable(contactsController, fragment, contact));
                }
                break;
            }
            default: {
                final ContactsController contactsController = this.contactsController;
                BaseFragment fragment = this.fragment;
                Contact3 contact = this.contact;
                Objects.requireNonNull(contactsController);
                BundleParcel bundle = BundleParcel.createEmpty();
                // The contact travels in the destructive action's data under this key, so the code
                // handling that action can read it back. The negative action carries no data.
                bundle.putParcelable("sg.caltevia.tpg4gvoice.CONTACT", contact);

                final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_DELETE_CONTACT");
                builder.setTitle(2131886956);
                builder.setMessage(2131886846);
                DialogAction.Companion.Builder builderAsn = DialogAction.destructive();
                builderAsn.setTitleRes(2131886837);
                builderAsn.setData(bundle);
                builder.addAction(builderAsn);

                final DialogAction.Companion.Builder builderAsn2 = DialogAction.negative();
                builderAsn2.setTitleRes(2131886941);
                builder.addAction(builderAsn2);
                final WmcDialog wmcDialog = builder.build();
                WmcDialogHelper.showDialog(fragment, wmcDialog);
                break;
            }
        }
    }

    public final int type;

    public final ContactsController contactsController;

    public final Contact3 contact;

    public final BaseFragment fragment;

    public ContactActionRunnable(final ContactsController contactsController, final Contact3 contact, final BaseFragment fragment) {
        this.type = 0;
        this.contactsController = contactsController;
        this.contact = contact;
        this.fragment = fragment;
    }

    public ContactActionRunnable(final ContactsController contactsController, final BaseFragment fragment, final Contact3 contact) {
        this.type = 1;
        this.contactsController = contactsController;
        this.fragment = fragment;
        this.contact = contact;
    }
}

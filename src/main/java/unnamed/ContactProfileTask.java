package unnamed;

import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;

/**
 * Runnable used in ContactProfileFragment.
 */
public final class ContactProfileTask implements Runnable {
    /**
     * The task mode.
     */
    public final int mode;
    /**
     * The hosting fragment.
     */
    public final ContactProfileFragment fragment;
    /**
     * The contact details used with this task.
     */
    public final StartCallParams contact;

    /**
     * Creates a contact profile task instance.
     *
     * @param fragment
     *            the hosting fragment.
     * @param contact
     *            the contact details used with this task.
     */
    public ContactProfileTask(ContactProfileFragment fragment, StartCallParams contact, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.contact = contact;
    }

    /**
     * Runs the task.
     */
    @Override
    public final void run() {
        // All three modes do the same thing: start a call with the stored contact on the hosting
        // fragment.
        switch (mode) {
            case 0:
                ContactProfileFragment fragment = this.fragment;
                StartCallParams contact = this.contact;
                // The capabilities read here do not affect the call that follows.
                Capability[] capabilities = ContactProfileFragment.CONTACT_CAPABILITIES;
                fragment.startCall(contact);
                break;
            case 1:
                ContactProfileFragment fragment2 = this.fragment;
                StartCallParams contact2 = this.contact;
                Capability[] capabilities2 = ContactProfileFragment.CONTACT_CAPABILITIES;
                fragment2.startCall(contact2);
                break;
            default:
                ContactProfileFragment fragment1 = this.fragment;
                StartCallParams contact1 = this.contact;
                Capability[] capabilities1 = ContactProfileFragment.CONTACT_CAPABILITIES;
                fragment1.startCall(contact1);
                break;
        }
    }
}

package unnamed;

import com.dortatra.wcl.URI;

/**
 * Runs the contact point action again once its blocked e-mail address was unblocked.
 */
public final class ContactPointCallback implements PeerOperationListener {
    public final GenericContactListActionReceiver owner;
    public final BaseContactListItem item;
    public final ContactEntry entry;
    public final int position;

    public ContactPointCallback(GenericContactListActionReceiver owner, BaseContactListItem item, ContactEntry entry, int position) {
        this.owner = owner;
        this.item = item;
        this.entry = entry;
        this.position = position;
    }

    /**
     * A refused or failed unblock does nothing; the uri passed in is not used.
     */
    @Override
    public final void onResult(URI uri, boolean success) {
        BaseFragment fragment = owner.getFragment();
        if (success && fragment != null) {
            fragment.runOnUiThread(new ContactPointActionRunnable(owner, item, entry, position, 0));
        }
    }
}

package unnamed;

import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment;

/**
 * Contacts list scroll listener.
 * Hides the tab navigation bar while the list scrolls down and shows it again when it scrolls up.
 */
public class ContactsScrollListener extends HidingScrollListener {
    public final ContactsListFragment fragment;

    public ContactsScrollListener(ContactsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHide() {
        // Nothing happens unless the fragment is alive and hosted by a TabNavActivity.
        if (CompatUtils.isFragmentAlive(fragment) && fragment.getActivity() instanceof TabNavActivity) {
            ((TabNavActivity) fragment.getActivity()).hideNavigationBar();
        }
    }

    @Override
    public void onShow() {
        if (CompatUtils.isFragmentAlive(fragment) && fragment.getActivity() instanceof TabNavActivity) {
            ((TabNavActivity) fragment.getActivity()).showNavigationBar();
        }
    }
}

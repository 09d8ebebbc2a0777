/*
 * Holds the presenter, contact item, contact entry and position captured when a capability check
 * was started, and reacts to that check's result. On a positive result it wraps the captured
 * values in a CallActionForwarder and asks CapabilitiesManager to refresh the captured URI, with
 * that forwarder as listener and true as the third argument.
 */
package unnamed;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;

/**
 * Forward call action after getting the capabilities result
 */
public final class CapabilitiesRequestCallback implements PeerOperationListener {
    public final GenericContactListActionReceiver presenter;
    public final URI uri;
    public final BaseContactListItem listener;
    public final ContactEntry imContact;
    public final int position;

    public CapabilitiesRequestCallback(GenericContactListActionReceiver callerIdSpinner, URI uri, BaseContactListItem contactListItem, ContactEntry contactEntry, int i) {
        this.presenter = callerIdSpinner;
        this.uri = uri;
        this.listener = contactListItem;
        this.imContact = contactEntry;
        this.position = i;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResult(URI uri, boolean z) {
        GenericContactListActionReceiver contactListAdapterPresenter = this.presenter;
        URI uri2 = this.uri;
        BaseContactListItem contactListItem = this.listener;
        ContactEntry entry = this.imContact;
        int i = this.position;

        // A false result does nothing. The uri argument of onResult is not used; the captured one
        // is refreshed instead.
        if (z) {
            CallActionForwarder callActionForwarder = new CallActionForwarder(contactListAdapterPresenter, contactListItem, entry, i);
            CapabilitiesManager.getInstance().refresh(uri2, callActionForwarder, true);
        }
    }

}

/*
 * Forwards a URI update to the owner's UI thread as a ContactPointActionRunnable built from the
 * four captured fields, always with the constant 1.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class CallActionForwarder implements CallbackListener {
    public final GenericContactListActionReceiver owner;
    public final BaseContactListItem callGroup;
    public final ContactEntry listener;
    public final int actionType;

    public CallActionForwarder(GenericContactListActionReceiver outer, BaseContactListItem callGroup, ContactEntry listener, int actionType) {
        this.owner = outer;
        this.callGroup = callGroup;
        this.listener = listener;
        this.actionType = actionType;
    }

    @Override
    public final void onUriUpdated(URI uri, boolean actual) {
        // The uri and actual arguments are not read; only the captured receiver, item, entry and
        // action type decide what runs.
        owner.getFragment().runOnUiThread(new ContactPointActionRunnable(owner, callGroup, listener, actionType, 1));
    }
}

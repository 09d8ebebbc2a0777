/*
 * Reacts to a session event-registration result by working out again whether a participant may be
 * added. It pushes that flag to the add_participant menu item, then posts a
 * ParticipantActionRunnable with code 1 to the host's UI thread. The state, error and numeric
 * arguments are not read.
 */
package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public final class AddParticipantRegistrationCallback implements SessionAPI.EventRegistrationCallback {

    public final RegistrationDelegate parent;

    public AddParticipantRegistrationCallback(RegistrationDelegate parent) {
        this.parent = parent;
    }

    @Override
    public final void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError err,
            int rs, int rsv) {

        RegistrationDelegate owner = parent;

        // The flag is true only while the host is neither invited nor closed and the control
        // manager reports it is registered. It is stored on the delegate so other code reading
        // owner.enabled sees the same value as the menu item.
        owner.enabled = !owner.host.isInvitedOrClosed()
                && ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
        owner.host.adapter.findItemByKey("add_participant").setEnabled(owner.enabled);
        owner.host.runOnUiThread(new ParticipantActionRunnable(owner.host, 1));
    }
}

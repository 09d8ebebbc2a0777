package unnamed;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * The registration events that the single chat details' "add_participant" row listens to while it
 * is bound (SingleChatStarter); the group chat details do the same with
 * AddParticipantRegistrationCallback.
 */
public final class RegistrationEventCallback implements SessionAPI.EventRegistrationCallback {

    public final SingleChatStarter parent;

    public RegistrationEventCallback(SingleChatStarter parent) {
        this.parent = parent;
    }

    @Override
    public final void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError err,
            int rs, int rsv) {
        SingleChatStarter owner = parent;
        // The row is enabled only for a controlled RCS contact while the control manager reports a
        // registration.
        owner.mEnabled = ChatUtils2.isControlledRcsContact(owner.mHost.chatUri)
                && ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
        BaseSetting item = owner.mHost.adapter.findItemByKey("add_participant");
        if (item != null) {
            item.setEnabled(owner.mEnabled);
        }
        // The row is redrawn on the UI thread.
        owner.mHost.runOnUiThread(new UiTaskRunnable(owner.mHost, "add_participant"));
    }
}

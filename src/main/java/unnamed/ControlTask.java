/*
 * A Runnable that performs one of two actions on an UnreadCounterManagerImpl, chosen by kind at
 * construction. With kind 0 it recounts the known and junk URIs and sends an unread event only
 * when the recount returns true. Any other kind takes the manager out of ControlManager's listener
 * list, if it is there, and then calls registerListeners.
 */
package unnamed;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public final class ControlTask implements Runnable {
    public final int kind;
    public final UnreadCounterManagerImpl controller;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (controller.recountKnownAndJunkUris()) {
                    controller.sendUnreadEvent(true, false);
                    return;
                }
                return;
            default: {
                UnreadCounterManagerImpl controller = this.controller;
                // A null manager fails here, before the ControlManager singleton is touched.
                Objects.requireNonNull(controller);
                // This assumes the singleton is a ControlManagerImpl; any other implementation
                // throws ClassCastException.
                ControlManagerImpl controlManagerImpl = (ControlManagerImpl) ControlManager.getInstance();
                if (controlManagerImpl.listeners.contains(controller)) {
                    controlManagerImpl.listeners.remove(controller);
                }
                // registerListeners runs whether or not the manager was in the list before.
                controller.registerListeners();
            }
        }
    }

    public ControlTask(final UnreadCounterManagerImpl controller, final int kind) {
        this.kind = kind;
        this.controller = controller;
    }
}

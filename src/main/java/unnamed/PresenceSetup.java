package unnamed;

import sg.caltevia.tpg4gvoice.presence.PresenceManager;

/**
 * Presence step of the COMLib setup (see {@link ControlRunnable}): the presence handler that the
 * configuration names is made, if the modules have not made it yet.
 */
public final class PresenceSetup {

    private PresenceSetup() {
    }

    public static void setup() {
        UiLog.debug("ControlManagerImpl", "initialize.runnable", "Setting up presence");
        PresenceManager.getInstance();
    }
}

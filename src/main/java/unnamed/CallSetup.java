package unnamed;

import sg.caltevia.tpg4gvoice.calls.CallsManager;

/**
 * Calls step of the COMLib setup (see {@link ControlRunnable}): the calls manager is made, if the
 * modules have not made it yet, so that its call handlers subscribe to the call events of COMLib
 * once it is initialized.
 */
public final class CallSetup {

    private CallSetup() {
    }

    public static void setup() {
        UiLog.debug("ControlManagerImpl", "initialize.runnable", "Setting up calls");
        CallsManager.getInstance();
    }
}

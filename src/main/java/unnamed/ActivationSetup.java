package unnamed;

import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager;

/**
 * Activation step of the COMLib setup (see {@link ControlRunnable}): the provisioning manager is
 * made, so that it follows the SIM manager, the connectivity, the configuration and the user input
 * as soon as COMLib is initialized.
 */
public final class ActivationSetup {

    private ActivationSetup() {
    }

    public static void setup() {
        UiLog.debug("ControlManagerImpl", "initialize.runnable", "Setting up activation");
        ProvisioningManager.getInstance();
    }
}

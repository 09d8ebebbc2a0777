package unnamed;

import java.util.Objects;

/**
 * Accounts step of the COMLib setup (see {@link ControlRunnable}): the chat accounts manager is
 * initialized, so that the operator and authorized account matchers are built from the
 * configuration and follow its changes from the start.
 */
public final class AccountSetup {

    private AccountSetup() {
    }

    public static void setup() {
        UiLog.debug("ControlManagerImpl", "initialize.runnable", "Setting up accounts");
        // The first access runs the manager's initialization.
        Objects.requireNonNull(ChatAccountsManager.INSTANCE);
    }
}

/*
 * On inactivity, refreshes the service's connection state and, only if it then reports being
 * connected, logs and disconnects it.
 */
package unnamed;

public final class InactivityTimeoutHandler extends ServiceTaskBase {
    public final ConnectionService service;

    public InactivityTimeoutHandler(ConnectionService connectionService, ChatHost chatHost) {
        super(chatHost);
        this.service = connectionService;
    }

    @Override
    public final void onInactivity() {
        ConnectionService svc = this.service;
        svc.refreshConnection();
        if (svc.isConnected()) {
            svc.getLogger().infoLogger.log("Inactivity, disconnecting from the service");
            svc.disconnect();
        }

    }
}

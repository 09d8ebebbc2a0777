/*
 * Runnable that performs one of two connectivity tasks on a WifiConnectivityManagerImpl, chosen by
 * type. Type 0 passes the stored availability to each listener. Any other type combines the
 * availability with Wi-Fi status and the session's registration state to set a manager state.
 */
package unnamed;

import com.dortatra.wcl.Session;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class ConnectivityResultRunnable implements Runnable {

    public final WifiConnectivityManagerImpl manager;

    public final int availability;
    // Selects which task run() performs
    public final int type;

    public ConnectivityResultRunnable(final WifiConnectivityManagerImpl manager, final int availability, final int type) {
        this.type = type;
        this.manager = manager;
        this.availability = availability;
    }

    @Override
    public final void run() {
        switch (type) {
            default: {
                final int availability = this.availability;
                UiLog.debug("WifiConnectivityManager", "processConnectivityResult.runnable", "isAvailable=" + availability);
                // The registered flag is cleared on every run of this branch, before the new state
                // is set.
                this.manager.registered = false;
                if (DeviceUtils.isWifiConnected()) {
                    // A registered session or availability 1 gives state 1. Otherwise availability
                    // 3 gives state 3 and any other value gives 2; for example, availability 2
                    // with an unregistered session sets 2. Without Wi-Fi the state is 0 whatever
                    // the availability.
                    if (availability != 1 && this.manager.sessionState != Session.SessionState.REG_STATE_REGISTERED) {
                        if (availability == 3) {
                            this.manager.setState(3);
                        }
                        else {
                            this.manager.setState(2);
                        }
                    }
                    else {
                        this.manager.setState(1);
                    }
                }
                else {
                    this.manager.setState(0);
                }
                break;
            }
            case 0: {
                for (final WifiConnectivityListener listener : manager.listeners) {
                    // Every listener receives the same stored value.
                    final int availability2 = this.availability;
                    listener.onWifiConnectivityChanged(availability2);
                }
                break;
            }
        }
    }
}

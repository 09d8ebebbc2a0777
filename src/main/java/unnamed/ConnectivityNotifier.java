/*
 * Runnable that captures one connectivity snapshot, connected and available. When run, it logs
 * each listener registered in DeviceUtils.connectivityListeners and passes that listener the
 * snapshot.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class ConnectivityNotifier implements Runnable {
    public final boolean connected;
    public final boolean available;

    @Override
    public final void run() {
        boolean connected = this.connected;
        boolean available = this.available;
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // dispatch do not change this pass.
        for (DeviceUtils.ConnectivityListener listener : (CopyOnWriteArrayList<DeviceUtils.ConnectivityListener>) (CopyOnWriteArrayList) DeviceUtils.connectivityListeners) {
            UiLog.info("DeviceUtils", "subscribeConnectivityEvents.onValidIntentReceived.runnable", "listener=" + listener);
            listener.onConnectivityChanged(connected, available);
        }
    }

    public ConnectivityNotifier(boolean connected, boolean available) {
        this.connected = connected;
        this.available = available;
    }
}

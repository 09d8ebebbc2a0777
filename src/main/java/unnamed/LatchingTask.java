package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;

/**
 * Task that activates or deactivates SMS latching for a uri, depending on its mode.
 */
public final class LatchingTask implements Runnable {
    /**
     * 0 activates SMS latching, any other value deactivates it.
     */
    public final int mode;
    /**
     * The latching controller.
     */
    public final SmsLatchingControllerImpl controller;
    /**
     * The uri the task works on.
     */
    public final URI uri;

    /**
     * Creates a latching task instance.
     *
     * @param controller
     *            the controller instance.
     * @param uri
     *            the uri for which to activate or deactivate the SMS latching.
     * @param mode
     *            0 to activate, any other value to deactivate.
     */
    public LatchingTask(SmsLatchingControllerImpl controller, URI uri, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.uri = uri;
    }

    /**
     * Runs the task.
     */
    @Override
    public final void run() {
        // Mode 0 activates latching; every other value runs the deactivation branch.
        switch (mode) {
            case 0:
                SmsLatchingControllerImpl controller = this.controller;
                URI uri = this.uri;
                UiLog.debug("LatchingControllerImpl", "activateSmsLatchingForUri.runnable", "uri=" + uri);
                controller.activateSubscriptions(uri);
                break;
            default:
                URI uri2 = this.uri;
                Map<URI, List<EventSubscription>> subscriptions = this.controller.subscriptionsByUri;
                List<EventSubscription> list;
                // The entry is checked and removed while holding the map's lock, so concurrent
                // deactivations of one uri unsubscribe only once.
                synchronized (subscriptions) {
                    if (!this.controller.subscriptionsByUri.containsKey(uri2)) {
                        // A uri with no subscriptions returns here, without removing the
                        // capabilities listener or notifying listeners.
                        return;
                    }
                    list = this.controller.subscriptionsByUri.remove(uri2);
                }

                // Unsubscribing happens outside the lock, on the list already taken out of the
                // map.
                for (EventSubscription subscription : list) {
                    COMLibApp.comLibInstance().apis().conversation().unsubscribe(subscription);
                }

                CapabilitiesManager.getInstance().registerListener(uri2, this.controller);

                UiLog.debug("LatchingControllerImpl", "internalDeactivateSmsLatchingForUri.runnable", "uri=" + uri2);

                List<SmsLatchingListener> listeners = this.controller.sListeners;

                // Listeners are told last, after the subscriptions and the capabilities listener
                // are gone.
                for (SmsLatchingListener listener : listeners) {
                    listener.onUriRemoved(uri2, false);
                }
                break;
        }
    }
}

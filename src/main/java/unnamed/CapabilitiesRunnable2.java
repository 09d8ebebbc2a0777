/*
 * Runnable bound to a peer URI and an action code. Action 0 marks the URI's capabilities as set to
 * true; any other action marks all chat notifications for the URI as displayed, with a callback
 * router for that URI.
 */
package unnamed;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;

public final class CapabilitiesRunnable2 implements Runnable {
    public CapabilitiesRunnable2(URI uri, int action) {
        this.action = action;
        this.uri = uri;
    }

    public final int action;
    public final URI uri;

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                CapabilitiesManager.getInstance().setCapabilities(this.uri, true);
                return;
            }
            default:
                ChatNotificationUtils.markAllDisplayed(this.uri, new CallbackRouter(this.uri));
        }
    }
}

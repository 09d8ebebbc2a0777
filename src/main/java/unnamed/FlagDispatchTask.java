/*
 * Runnable that, when run, passes the captured flag to setEnabled on the listener held by the
 * given ProximitySensorListener.
 */
package unnamed;

public class FlagDispatchTask implements Runnable {

    public final ProximitySensorListener conversation;
    public final boolean enabled;

    public FlagDispatchTask(ProximitySensorListener entry, boolean enabled) {
        this.conversation = entry;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.conversation.listener.setEnabled(this.enabled);
    }
}

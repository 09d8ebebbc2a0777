/*
 * Receives events on a binder thread and hands each one to the client's handler, so the event is
 * processed on that handler's thread. The client is held weakly, so this callback does not keep it
 * alive.
 */
package unnamed;

import android.os.Message;

import androidx.annotation.BinderThread;

import java.lang.ref.WeakReference;

public final class ClientEventCallback extends DefaultHolder {
    public final WeakReference<ApiClient2> owner;

    /**
     * Constructs an instance of this callback.
     *
     * @param owner client that handles the events
     * @see ApiClient2
     */
    public ClientEventCallback(ApiClient2 owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    @BinderThread
    public final void handleEvent(BinderEvent event) {
        ApiClient2 instance = this.owner.get();
        // Once the client has been collected, events are dropped silently.
        if (instance == null) {
            return;
        }
        ClientEventTask task = new ClientEventTask(instance, instance, event);
        // The task is sent as message code 1 for the handler to run.
        Message message = instance.impl.handler.obtainMessage(1, task);
        instance.impl.handler.sendMessage(message);
    }
}

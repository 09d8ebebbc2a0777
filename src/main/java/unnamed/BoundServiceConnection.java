/*
 * Binds one service described by a BindRequest for its host and relays the framework's connection
 * callbacks to the ServiceConnection values held in callbacks. bind sets state to 3, calls the
 * host's connectionTracker and, on success, posts a delayed message 1; on failure it returns to 2
 * and unbinds. Both callbacks run under owner.lock, cancel that message, store the binder and
 * component name, notify the callbacks and then set state to 1 or 2.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.ServiceBindSupervisor.BindRequest;

public final class BoundServiceConnection implements ServiceConnection {

    // 1 = connected, 2 = disconnected, 3 = connecting
    public int state;

    public final Map<ServiceConnection, ServiceConnection> callbacks;

    public final BoundServiceHost owner;

    /**
     * Whether the last bind call succeeded.
     * */
    public boolean bound;

    public final BindRequest request;

    public ComponentName componentName;

    public IBinder binder;

    /**
     * Constructs a new {@link ServiceConnection} for the {@link BoundServiceHost}.
     *
     * @param owner the host that owns this connection.
     * @param request the request describing the service to bind.
     * */
    public BoundServiceConnection(BoundServiceHost owner, BindRequest request) {
        this.owner = owner;
        this.request = request;
        this.callbacks = new HashMap<>();
        this.state = 2;
    }

    /**
     * Binds to the service.
     * */
    public final void bind(String contextCause) {

        state = 3;

        bound = owner.connectionTracker.bindIfNotStopped(
                owner.context, request.intentFor(owner.context), this, request.flags);

        // The request is the message object, so removeMessages(1, request) in the callbacks
        // cancels this connection's message and leaves other messages with what 1 alone.
        if (bound) {
            // Schedule a timeout that is cancelled once the service connects or disconnects.
            Message msg = owner.handler.obtainMessage(1, request);
            owner.handler.sendMessageDelayed(msg, owner.retryDelay);
        } else {

            state = 2;

            // After a failed bind the connection is still released; unbindService throws
            // IllegalArgumentException when the connection is not registered, and that is ignored
            // here.
            try {
                Objects.requireNonNull(owner.connectionTracker);
                owner.context.unbindService(this);
            } catch (IllegalArgumentException exception) {
                // nothing to be done.
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {

        synchronized (owner.lock) {
            owner.handler.removeMessages(1, request);

            this.binder = binder;
            this.componentName = componentName;

            Collection<ServiceConnection> connections = callbacks.values();

            // Callbacks run while owner.lock is held, and state becomes 1 only after each of them
            // has returned.
            for (ServiceConnection conn : connections) {
                conn.onServiceConnected(componentName, binder);
            }

            state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {

        synchronized (owner.lock) {
            owner.handler.removeMessages(1, request);

            binder = null;
            this.componentName = componentName;

            Collection<ServiceConnection> connections = callbacks.values();

            for (ServiceConnection conn : connections) {
                conn.onServiceDisconnected(componentName);
            }

            this.state = 2;
        }
    }
}

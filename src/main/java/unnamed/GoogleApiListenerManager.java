/*
 * Tracks listener registrations made with a remote chatbot service and sends the matching add and
 * remove updates through the controller's service. registerListener ensures the binder is
 * connected, reuses or creates a LocationResultHolder for the listener key, then sends a
 * ListenerUpdate that carries the request and the holder. clearListeners walks each of the three
 * maps under that map's own lock, sends a removal for each non-null entry, then empties the map.
 * unregisterAll deactivates the service only while isRegistered is set.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

public final class GoogleApiListenerManager {
    public final ServiceProxy2 controller;
    public final Context context;
    /**
     * Guards unregisterAll. It starts false, and this class only ever clears it.
     */
    public boolean isRegistered;
    public final Map<ListenerHolder.ListenerKey<Object>, ClientListener> clientListeners;
    public final Map<ListenerHolder.ListenerKey<Object>, CallListener> callListeners;
    public final Map<ListenerHolder.ListenerKey<LocationResultListener>, LocationResultHolder> listenerHolders;

    public GoogleApiListenerManager(final Context context, final ServiceProxy2 o) {
        this.isRegistered = false;
        this.clientListeners = new HashMap<ListenerHolder.ListenerKey<Object>, ClientListener>();
        this.callListeners = new HashMap<ListenerHolder.ListenerKey<Object>, CallListener>();
        this.listenerHolders = new HashMap<ListenerHolder.ListenerKey<LocationResultListener>, LocationResultHolder>();
        this.context = context;
        this.controller = o;
    }

    /**
     * 리스너 등록 취소.
     */
    public final void clearListeners() throws RemoteException {
        // ClientListeners 등록 해제.
        synchronized (this.clientListeners) {
            // If a send throws RemoteException, the loop stops, this map is left uncleared, and
            // the later maps are not visited.
            for (final ClientListener clientEventr : this.clientListeners.values()) {
                if (clientEventr != null) {
                    ((ChatbotService) this.controller.getService()).sendListenerUpdate(new ListenerUpdate(2, null, clientEventr, null, null, null));
                }
            }
            this.clientListeners.clear();
        }

        // ListenerHolders 등록 해제.
        synchronized (this.listenerHolders) {
            // Sending removals and clearing happen under the same lock registerListener takes, so
            // no holder can be added between the two steps.
            for (final LocationResultHolder holder : this.listenerHolders.values()) {
                if (holder != null) {
                    ((ChatbotService) this.controller.getService()).sendListenerUpdate(ListenerUpdate.forRemoval(holder, null));
                }
            }
            this.listenerHolders.clear();
        }

        // CallListeners 등록 해제.
        synchronized (this.callListeners) {
            for (final CallListener callListener : this.callListeners.values()) {
                if (callListener != null) {
                    ((ChatbotService) this.controller.getService()).sendCallbackUpdate(new LocationUpdateRequest(2, null, callListener, null));
                }
            }
            this.callListeners.clear();
        }
    }

    /**
     * 리스너 등록.
     *
     * @param clientEvent    The request.
     * @param tListener      The listener holder.
     * @param iEventCallback The callback, may be null.
     */
    public final void registerListener(final ListenerRequest clientEvent,
                                       final ListenerHolder<LocationResultListener> tListener,
                                       final IEventCallback iEventCallback) throws RemoteException {
        // The connection is ensured before the holder map is touched or any update is sent.
        this.controller.binder.ensureConnected();

        LocationResultHolder holder;
        synchronized (this.listenerHolders) {
            // An existing holder for the same listener key is reused. Registering the same
            // listener again therefore sends another update with that same holder rather than a
            // new one.
            holder = this.listenerHolders.get(tListener.c);
            if (holder == null) {
                holder = new LocationResultHolder(tListener);
            }
            this.listenerHolders.put(tListener.c, holder);
        }

        // 클라이언트 이벤트 리스너를 등록한다.
        ((ChatbotService) this.controller.getService()).sendListenerUpdate(new ListenerUpdate(1, clientEvent, null, null, holder, (iEventCallback != null) ? iEventCallback.asBinder() : null));
    }

    /**
     * 등록된 상태이면 서비스에 해제를 알리고 등록 상태를 해제한다.
     */
    public final void unregisterAll() throws RemoteException {
        // Once this has run, further calls do nothing until isRegistered is set again.
        if (this.isRegistered) {
            this.controller.binder.ensureConnected();
            ((ChatbotService) this.controller.getService()).setActive(false);
            this.isRegistered = false;
        }
    }
}

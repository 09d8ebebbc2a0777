/*
 * Location service client that keeps listener transports in a GoogleApiListenerManager. disconnect
 * tears down the registered listeners before the base disconnect, and removeLocationUpdates
 * detaches one listener by key and tells the service.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class LocationClient extends LocationServiceClient {
  public final GoogleApiListenerManager locationListeners;

  public LocationClient(Context context, Looper looper, ApiClient.ConnectionCallbacks callbacks,
                        ApiClient.OnConnectionFailedListener connectionFailedListener, String accountName,
                        @ParamAnnotation ClientSettings clientSettings) {
    super(context, looper, callbacks, connectionFailedListener, accountName, clientSettings);
    locationListeners = new GoogleApiListenerManager(context, callbackHelper);
  }

  @Override
  public final void disconnect() {
    synchronized (locationListeners) {
      // Cleanup runs only while still connected; an exception there is logged, and
      // super.disconnect() runs either way.
      if (isConnected()) {
        try {
          locationListeners.clearListeners();
          locationListeners.unregisterAll();
        } catch (Exception e) {
          Log.e("LocationClientImpl", "Client disconnected before listeners could be cleaned up", e);
        }
      }

      super.disconnect();
    }
  }

  public final void removeLocationUpdates(ListenerHolder.ListenerKey<LocationListener> listenerKey,
                                          IEventCallback callback) throws RemoteException {
    GoogleApiListenerManager manager = locationListeners;
    // The connection check and the null-key check both come before anything is removed.
    manager.serviceBroker.client.checkConnected();
    ValidationUtils.checkNotNull(listenerKey, "Invalid null listener key");
    synchronized (manager.transports) {
      LocationListenerTransport transport = manager.transports.remove(listenerKey);
      // An unknown key removes nothing, and no request is sent.
      if (transport != null) {
        synchronized (transport) {
          // Cleared under the transport's own lock, so code that synchronizes on the transport
          // sees the listener gone before the removal request goes out.
          transport.holder.listener = null;
        }
        ((LocationService) manager.serviceBroker.getService())
            .sendUpdateRequest(LocationUpdateRequest.forRemoval(transport, callback));
      }
    }
  }
}

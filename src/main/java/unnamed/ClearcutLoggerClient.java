/*
 * Connects to the Clearcut logger service through GmsClient, supplying the interface descriptor
 * and start action, and turns the bound IBinder into the interface object callers use.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.GmsClient;

/**
 * Client for the Clearcut logger service.
 */
public final class ClearcutLoggerClient extends GmsClient {
  public ClearcutLoggerClient(
      Context context,
      Looper looper,
      ClientSettings settings,
      ApiClient.ConnectionCallbacks connectedListener,
      ApiClient.OnConnectionFailedListener connectionFailedListener) {
    super(context, looper, 40, settings, connectedListener, connectionFailedListener);
  }

  @Override
  public final String C() {
    return "com.google.android.gms.clearcut.internal.IClearcutLoggerService";
  }

  @Override
  public final String D() {
    return "com.google.android.gms.clearcut.service.START";
  }

  @Override
  public final int p() {
    return 11925000;
  }

  @Override
  public final IInterface createServiceInterface(IBinder iBinder) {
    // A null binder yields null rather than a proxy.
    if (iBinder == null) {
      return null;
    }
    // queryLocalInterface finds an object only when the service lives in this process; in that
    // case it is returned as is, otherwise a ClearcutLoggerProxy wraps the binder for calls across
    // processes.
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.clearcut.internal.IClearcutLoggerService");
    if (queryLocalInterface instanceof RemoteResultCallback) {
      return (RemoteResultCallback) queryLocalInterface;
    }
    return new ClearcutLoggerProxy(iBinder);
  }
}

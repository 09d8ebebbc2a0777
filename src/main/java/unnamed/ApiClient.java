/*
 * Deprecated abstract client that declares connect and disconnect, connection state queries, and
 * the registering and unregistering of connection and failure callbacks, all left to subclasses.
 * enqueue and getLooper only throw UnsupportedOperationException, so a subclass has to override
 * them before either can be used.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

@Deprecated
@KeepForSdk
public abstract class ApiClient {

  /**
   * The set is backed by a WeakHashMap, so an entry drops out once nothing else references that
   * client, and the set alone never keeps a client alive.
   */
  @MemberAnnotation2
  public static final Set<ApiClient> instances = Collections.newSetFromMap(new WeakHashMap<ApiClient, Boolean>());

  @Deprecated
  public interface ConnectionCallbacks extends ProgressCallback2 {
  }

  @Deprecated
  public interface ConnectionFailedCallback extends ConnectionFailedListener2 {
  }

  public abstract void connect();

  public abstract void disconnect();

  public abstract boolean isConnected();

  public abstract boolean isConnecting();

  public abstract void registerConnectionCallbacks(@NonNull ConnectionCallbacks callbacks);

  public abstract void registerConnectionFailedListener(@NonNull ConnectionFailedCallback listener);

  public abstract void unregisterConnectionCallbacks(@NonNull ConnectionCallbacks callbacks);

  public abstract void unregisterConnectionFailedListener(@NonNull ConnectionFailedCallback listener);

  @KeepForSdk
  public <A extends ApiHandle.Client, R extends PendingStatus, T extends com.google.android.gms.common.api.internal.b<R, A>> T enqueue(@NonNull T task) {
    throw new UnsupportedOperationException();
  }

  @KeepForSdk
  public Looper getLooper() {
    throw new UnsupportedOperationException();
  }
}

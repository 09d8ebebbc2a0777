package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callback that receives the {@link ConnectionResult} of a failed connection.
 */
@ExperimentalApi3
public interface ConnectionFailedListener2 {

  /**
   * Called with the result of a connection attempt that did not succeed.
   */
  @ExperimentalApi3
  @CallbackMarker
  public abstract void onConnectionFailed(@NonNull ConnectionResult result);
}

/*
 * Connection callbacks plus a failure callback that receives the result, API key and flag.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener extends ApiClient.ConnectionCallbacks {

  void onConnectionFailed(ConnectionResult result, ApiKey<?> api, boolean firstOnly);
}

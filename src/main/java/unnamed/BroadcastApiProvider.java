/*
 * Looks up the broadcast API through the communication library's shared instance on every call.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.BroadcastAPI;

public final class BroadcastApiProvider {
  public static BroadcastAPI getBroadcastApi() {
    return COMLibApp.comLibInstance().apis().broadcast();
  }
}

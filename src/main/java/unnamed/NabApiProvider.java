/*
 * Returns the NAB API, looked up through the COMLibApp instance's API set on each call.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.NABAPI;

public final class NabApiProvider {
    public static NABAPI getNabApi() {
        return COMLibApp.comLibInstance().apis().nab();
    }
}

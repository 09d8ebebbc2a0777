/*
 * Fetches the history API from the core instance held by COMLibApp, on every call.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.HistoryAPI;

public final class HistoryApiProvider {

    public static HistoryAPI getHistoryApi() {
        return COMLibApp.comLibCoreInstance().apis().history();
    }
}

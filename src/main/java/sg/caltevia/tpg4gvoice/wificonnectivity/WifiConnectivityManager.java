/*
 * Lazily builds one shared WifiConnectivityProvider, a WifiConnectivityManagerImpl, after
 * initializing the WifiModuleProvider module.
 */
package sg.caltevia.tpg4gvoice.wificonnectivity;

import unnamed.WifiModuleProvider;
import unnamed.WifiConnectivityProvider;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.WifiConnectivityManagerImpl;

@Keep
public class WifiConnectivityManager {

    public static volatile WifiConnectivityProvider instance;

    /**
     * Returns managed instance.
     */
    @Keep
    public static WifiConnectivityProvider getInstance() {
        if (instance == null) {
            synchronized (WifiConnectivityManager.class) {
                // The second check under the lock stops concurrent first callers from initializing
                // the module twice, and volatile publishes the instance.
                if (instance == null) {
                    ItemFactory.initModule(WifiModuleProvider.INSTANCE);
                    instance = new WifiConnectivityManagerImpl();
                }
            }
        }
        return instance;
    }

}

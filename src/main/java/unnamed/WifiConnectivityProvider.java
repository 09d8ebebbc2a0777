package unnamed;

/**
 * The Wi-Fi connectivity module, as WifiConnectivityManager hands it out; WifiConnectivityManagerImpl
 * follows the Wi-Fi state for calls.
 */
public interface WifiConnectivityProvider {
}

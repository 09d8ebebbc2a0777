package unnamed;

/**
 * The Wi-Fi connectivity module, as WifiConnectivityManager hands it out; WifiConnectivityManager2
 * follows the Wi-Fi state for calls.
 */
public interface WifiConnectivityProvider {
}

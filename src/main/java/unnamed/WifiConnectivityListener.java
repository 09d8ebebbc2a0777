package unnamed;

/**
 * Told when the Wi-Fi connectivity state of WifiConnectivityManager2 changes.
 */
public interface WifiConnectivityListener {

    /**
     * @param wifiState the new state of WifiConnectivityManager2 (0 without Wi-Fi)
     */
    void onWifiConnectivityChanged(int wifiState);
}

package unnamed;

/**
 * Told when the Wi-Fi connectivity state of WifiConnectivityManagerImpl changes.
 */
public interface WifiConnectivityListener {

    /**
     * @param wifiState the new state of WifiConnectivityManagerImpl (0 without Wi-Fi)
     */
    void onWifiConnectivityChanged(int wifiState);
}

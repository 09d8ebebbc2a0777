/*
 * Turns an integer connectivity type code into the matching NetworkConnection.NetworkType
 * constant, returned as a Countable.
 */
package unnamed;

/**
 * Holds no state, so one instance can serve any number of calls.
 */
public final class ConnectivityTypeMapper implements CountableMapper {

    /**
     * Codes 0 to 17 each map to one type in a fixed order, and -1 maps to NONE; for example, 1
     * gives WIFI and 9 gives ETHERNET.
     */
    @Override
    public final Countable map(int connectivityType) {
        // Starts as null, so a code the switch does not list leaves it unchanged.
        NetworkConnection.NetworkType networkType = null;
        switch (connectivityType) {
            case 0:
                networkType = NetworkConnection.NetworkType.MOBILE;
                break;
            case 1:
                networkType = NetworkConnection.NetworkType.WIFI;
                break;
            case 2:
                networkType = NetworkConnection.NetworkType.MOBILE_MMS;
                break;
            case 3:
                networkType = NetworkConnection.NetworkType.MOBILE_SUPL;
                break;
            case 4:
                networkType = NetworkConnection.NetworkType.MOBILE_DUN;
                break;
            case 5:
                networkType = NetworkConnection.NetworkType.MOBILE_HIPRI;
                break;
            case 6:
                networkType = NetworkConnection.NetworkType.WIMAX;
                break;
            case 7:
                networkType = NetworkConnection.NetworkType.BLUETOOTH;
                break;
            case 8:
                networkType = NetworkConnection.NetworkType.DUMMY;
                break;
            case 9:
                networkType = NetworkConnection.NetworkType.ETHERNET;
                break;
            case 10:
                networkType = NetworkConnection.NetworkType.MOBILE_FOTA;
                break;
            case 11:
                networkType = NetworkConnection.NetworkType.MOBILE_IMS;
                break;
            case 12:
                networkType = NetworkConnection.NetworkType.MOBILE_CBS;
                break;
            case 13:
                networkType = NetworkConnection.NetworkType.WIFI_P2P;
                break;
            case 14:
                networkType = NetworkConnection.NetworkType.MOBILE_IA;
                break;
            case 15:
                networkType = NetworkConnection.NetworkType.MOBILE_EMERGENCY;
                break;
            case 16:
                networkType = NetworkConnection.NetworkType.PROXY;
                break;
            case 17:
                networkType = NetworkConnection.NetworkType.VPN;
                break;
            // -1 is the only negative code handled, and it maps to NONE rather than null.
            case -1:
                networkType = NetworkConnection.NetworkType.NONE;
                break;
        }

        // Any unlisted code, such as 18 or -2, returns null, so callers must handle a null result.
        return networkType;
    }
}

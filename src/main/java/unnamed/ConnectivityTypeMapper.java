package unnamed;

public final class ConnectivityTypeMapper implements CountableMapper {

    @Override
    public final Countable getNetworkType(int connectivityType) {
        ConnectivityType.NetworkType networkType = null;
        switch (connectivityType) {
            case 0:
                networkType = ConnectivityType.NetworkType.MOBILE;
                break;
            case 1:
                networkType = ConnectivityType.NetworkType.WIFI;
                break;
            case 2:
                networkType = ConnectivityType.NetworkType.MOBILE_MMS;
                break;
            case 3:
                networkType = ConnectivityType.NetworkType.MOBILE_SUPL;
                break;
            case 4:
                networkType = ConnectivityType.NetworkType.MOBILE_DUN;
                break;
            case 5:
                networkType = ConnectivityType.NetworkType.MOBILE_HIPRI;
                break;
            case 6:
                networkType = ConnectivityType.NetworkType.WIMAX;
                break;
            case 7:
                networkType = ConnectivityType.NetworkType.BLUETOOTH;
                break;
            case 8:
                networkType = ConnectivityType.NetworkType.DUMMY;
                break;
            case 9:
                networkType = ConnectivityType.NetworkType.ETHERNET;
                break;
            case 10:
                networkType = ConnectivityType.NetworkType.MOBILE_FOTA;
                break;
            case 11:
                networkType = ConnectivityType.NetworkType.MOBILE_IMS;
                break;
            case 12:
                networkType = ConnectivityType.NetworkType.MOBILE_CBS;
                break;
            case 13:
                networkType = ConnectivityType.NetworkType.WIFI_P2P;
                break;
            case 14:
                networkType = ConnectivityType.NetworkType.MOBILE_IA;
                break;
            case 15:
                networkType = ConnectivityType.NetworkType.MOBILE_EMERGENCY;
                break;
            case 16:
                networkType = ConnectivityType.NetworkType.PROXY;
                break;
            case 17:
                networkType = ConnectivityType.NetworkType.VPN;
                break;
            // -1 is the only negative code accepted. It maps to NONE rather than null.
            case -1:
                networkType = ConnectivityType.NetworkType.NONE;
                break;
        }

        return networkType;
    }
}

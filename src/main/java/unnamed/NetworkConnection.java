/*
 * Two enums, each constant carrying its platform number in value and exposed through
 * Countable.getCount. That number is not the ordinal once the special constants come in: NONE has
 * ordinal 18 but value -1, and COMBINED has ordinal 20 but value 100. Code that stores or compares
 * these numbers must therefore use value or getCount, never ordinal().
 */
package unnamed;

/**
 * Kinds of network connection, numbered as Android's ConnectivityManager and TelephonyManager
 * number them.
 */
public final class NetworkConnection {

    /**
     * Only holds the nested enums, so it is never instantiated.
     */
    private NetworkConnection() {
    }

    /** Network types; NONE (-1) stands for no connection. */
    public enum NetworkType implements Countable {
        MOBILE(0),
        WIFI(1),
        MOBILE_MMS(2),
        MOBILE_SUPL(3),
        MOBILE_DUN(4),
        MOBILE_HIPRI(5),
        WIMAX(6),
        BLUETOOTH(7),
        DUMMY(8),
        ETHERNET(9),
        MOBILE_FOTA(10),
        MOBILE_IMS(11),
        MOBILE_CBS(12),
        WIFI_P2P(13),
        MOBILE_IA(14),
        MOBILE_EMERGENCY(15),
        PROXY(16),
        VPN(17),
        NONE(-1);

        public final int value;

        NetworkType(int value) {
            this.value = value;
        }

        @Override
        public int getCount() {
            // Returns the platform number, not a count: WIFI gives 1, NONE gives -1.
            return this.value;
        }
    }

    /** Mobile network subtypes; COMBINED (100) stands for more than one. */
    public enum MobileSubtype implements Countable {
        UNKNOWN_MOBILE_SUBTYPE(0),
        GPRS(1),
        EDGE(2),
        UMTS(3),
        CDMA(4),
        EVDO_0(5),
        EVDO_A(6),
        RTT(7),
        HSDPA(8),
        HSUPA(9),
        HSPA(10),
        IDEN(11),
        EVDO_B(12),
        LTE(13),
        EHRPD(14),
        HSPAP(15),
        GSM(16),
        TD_SCDMA(17),
        IWLAN(18),
        LTE_CA(19),
        COMBINED(100);

        public final int value;

        MobileSubtype(int value) {
            this.value = value;
        }

        @Override
        public int getCount() {
            // Returns the platform number: LTE gives 13, COMBINED gives 100.
            return this.value;
        }
    }
}

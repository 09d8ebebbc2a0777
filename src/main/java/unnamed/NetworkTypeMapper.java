/*
 * Translates an integer connectivity subtype into a NetworkConnection.MobileSubtype through a
 * fixed switch, and returns null for any value without a case.
 */
package unnamed;

/** Mapper for converting connectivity subtype numbers to mobile subtype values. */
public final class NetworkTypeMapper implements CountableMapper {

  /** {@inheritDoc} */
  @Override
  public final Countable map(int connectivitySubType) {
    Countable wclNetworkSubType;
    // Codes 0 through 19 and 100 each map to one subtype, and the case order does not matter; for
    // example, 13 gives LTE, while 20 or -1 give null.
    switch (connectivitySubType) {
      // 100 is the only value outside the contiguous 0 to 19 range, and it maps to COMBINED.
      case 100:
        wclNetworkSubType = NetworkConnection.MobileSubtype.COMBINED;
        break;
      // 0 maps to an explicit unknown subtype, unlike unlisted values, which yield null.
      case 0:
        wclNetworkSubType = NetworkConnection.MobileSubtype.UNKNOWN_MOBILE_SUBTYPE;
        break;
      case 16:
        wclNetworkSubType = NetworkConnection.MobileSubtype.GSM;
        break;
      case 17:
        wclNetworkSubType = NetworkConnection.MobileSubtype.TD_SCDMA;
        break;
      case 18:
        wclNetworkSubType = NetworkConnection.MobileSubtype.IWLAN;
        break;
      case 19:
        wclNetworkSubType = NetworkConnection.MobileSubtype.LTE_CA;
        break;
      case 1:
        wclNetworkSubType = NetworkConnection.MobileSubtype.GPRS;
        break;
      case 2:
        wclNetworkSubType = NetworkConnection.MobileSubtype.EDGE;
        break;
      case 3:
        wclNetworkSubType = NetworkConnection.MobileSubtype.UMTS;
        break;
      case 4:
        wclNetworkSubType = NetworkConnection.MobileSubtype.CDMA;
        break;
      case 5:
        wclNetworkSubType = NetworkConnection.MobileSubtype.EVDO_0;
        break;
      case 6:
        wclNetworkSubType = NetworkConnection.MobileSubtype.EVDO_A;
        break;
      case 7:
        wclNetworkSubType = NetworkConnection.MobileSubtype.RTT;
        break;
      case 8:
        wclNetworkSubType = NetworkConnection.MobileSubtype.HSDPA;
        break;
      case 9:
        wclNetworkSubType = NetworkConnection.MobileSubtype.HSUPA;
        break;
      case 10:
        wclNetworkSubType = NetworkConnection.MobileSubtype.HSPA;
        break;
      case 11:
        wclNetworkSubType = NetworkConnection.MobileSubtype.IDEN;
        break;
      case 12:
        wclNetworkSubType = NetworkConnection.MobileSubtype.EVDO_B;
        break;
      case 13:
        wclNetworkSubType = NetworkConnection.MobileSubtype.LTE;
        break;
      case 14:
        wclNetworkSubType = NetworkConnection.MobileSubtype.EHRPD;
        break;
      case 15:
        wclNetworkSubType = NetworkConnection.MobileSubtype.HSPAP;
        break;
      default:
        // Callers must handle null, because unrecognized codes return no fallback subtype.
        wclNetworkSubType = null;
        break;
    }
    return wclNetworkSubType;
  }
}

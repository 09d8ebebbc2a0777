/*
 * Tracks the device's IP network (none, cellular or Wi-Fi-like), reports changes to a Callback,
 * and brokers requests for cellular network access through one Handler on the COMLibApp looper.
 * Connectivity broadcasts, explicit triggers and getIPNetworkType post onIPNetworkChanged to that
 * handler, which reads the live state through getCurrentNetworkInfo, drops repeats against the
 * last snapshot and passes the new type to sendSystemIPNetworkChanged. That method holds back a
 * disconnect for FILTER_DELAY_MS so a brief drop followed by a reconnect is not reported, and a
 * cellular report grants any pending access requests. The access-request table is touched only on
 * the handler thread, while the committed type and the filter flag are guarded by the instance
 * lock. Subclasses supply the active NetworkInfo and start and stop the platform's cellular access
 * request; broadcasts and service-state changes are only seen after registerReceiver and
 * setupTelephony.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.platform.PermissionManager;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.util.ObjectPrinter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.CarriersContract;
import unnamed.NameSuffixes;
import unnamed.SqliteWrapper;
import unnamed.Strings;
import unnamed.SqliteWrapperImpl;

/**
 * Throughout the class an IP network type is 0 for none, 1 for cellular and 2 for Wi-Fi, Ethernet
 * or Bluetooth, matching the indexes of NETWORK_NAME.
 */
@SuppressLint("MissingPermission")
public abstract class NetworkManager {

  /**
   * Indexed by IP network type; toStr checks the range before indexing.
   */
  private static final String[] NETWORK_NAME = new String[] { "NONE", "CELLULAR", "WIFI" };

  /**
   * Queued FILTER_DELAY_MS after a non-forced disconnect; on arrival it commits the disconnect
   * unless mFilterIsDisconnecting was cleared in the meantime.
   */
  private static final int MSG_SEND_DISCONNECTED_EVENT = 0;
  private static final int FILTER_DELAY_MS = 1000;

  /**
   * Access messages carry the request id in arg1, and START also carries the callback in obj.
   */
  private static final int MSG_NETWORK_ACCESS_START = 100;
  private static final int MSG_NETWORK_ACCESS_STOP = 101;
  private static final int MSG_NETWORK_ACCESS_TIMEOUT = 102;

  /**
   * Called on the handler thread: true when a cellular type is reported while the request is
   * pending, false on failed start, timeout or a release without noAsync.
   */
  public interface NetworkAccessCallback {
    void onNetworkAccess(boolean enabled);
  }

  /**
   * Both methods are called on the handler thread. onSystemIPNetworkChanged receives the new IP
   * network type, and its second argument is true exactly when that type is non-zero.
   */
  public interface Callback {
    void onCellularNetworkStateChanged(int cellularNetworkType);
    void onSystemIPNetworkChanged(int ipNetworkType, boolean force);
  }

  /**
   * Source-only constants; getCellularNetworkType uses None when no telephony manager is set.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface CellularNetworkType {
    int None = 0;
    int EDGE = 1;
    int GPRS = 2;
    int UMTS = 3;
    int HSPA = 4;
    int LTE = 5;
  }

  /**
   * Snapshot built by getCurrentNetworkInfo; the no-argument constructor means not connected, not
   * VPN, no extra info and type 0.
   */
  public class ActiveNetworkInfo {
    public ActiveNetworkInfo() {
    }
    public ActiveNetworkInfo(boolean isVPN, String extraInfo, boolean isConnected, int networkType) {
      this.isVPN = isVPN;
      this.extraInfo = extraInfo;
      this.isConnected = isConnected;
      this.networkType = networkType;
    }
    public boolean isVPN = false;
    /**
     * Quoted SSID or selected APN on the capabilities path, NetworkInfo.getExtraInfo otherwise;
     * onIPNetworkChanged compares it to spot a change of network within one type.
     */
    public String extraInfo = null;
    public boolean isConnected = false;
    public int networkType = 0;
  }

  /**
   * Native-backed result of getIPNetworkInfo; the type and each address are pushed into the native
   * peer one call at a time.
   */
  public static class Info extends Native {
    @Override
    public native long jniCtor();
    @Override
    public native void jniDtor(long jniPtr);
    public native void setType(int type);
    public native void addIpAddress(String ipAddress);
    /**
     * Used by getIPAddressList only below LOLLIPOP.
     */
    static public native ArrayList<String> getLocalIPAddressList();
  }

  private final String mTag;
  private final Callback mCallback;
  /**
   * Not final: setupTelephony replaces it, and getCellularNetworkType reads it under the instance
   * lock.
   */
  private ITelephonyManager mTelephonyManager;
  private final WifiManager mWifiManager;
  public final ConnectivityManager mConnectivityManager;
  /**
   * Runs on the COMLibApp looper; delayed disconnects, access-request messages and IP
   * re-evaluations are all serialized on it.
   */
  private final Handler mHandler;
  /**
   * True while a MSG_SEND_DISCONNECTED_EVENT is pending; guarded by the instance lock and cleared
   * by whichever path cancels or commits that message.
   */
  private boolean mFilterIsDisconnecting;

  /**
   * Subscribed by setupTelephony; each service-state change re-reads the cellular type on the
   * handler thread and reports it.
   */
  private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
    @Override
    public void onServiceStateChanged(ServiceState state) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          final int cellularNetworkType = getCellularNetworkType();
          ReportManagerAPI.debug(mTag, "sendCellularNetworkStateChanged | cellularNetworkType=" + cellularNetworkType);
          mCallback.onCellularNetworkStateChanged(cellularNetworkType);
        }
      });
    }
  };

  /**
   * Registered for CONNECTIVITY_ACTION by registerReceiver.
   */
  private final SafeBroadcastReceiver mReceiver = new SafeBroadcastReceiver() {
    @Override
    public void onValidIntentReceived(Context context, Intent intent) {
      ReportManagerAPI.debug(mTag, "onConnectivityAction | " + ObjectPrinter.toString(intent));
      // Stays 0 when the extra is missing or its type is none of those listed; onIPNetworkChanged
      // uses this hint only when the active network is a VPN.
      int extraNetworkType = 0;
      if (intent.hasExtra(ConnectivityManager.EXTRA_NETWORK_INFO)) {
        NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (info != null) {
          switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
              extraNetworkType = 1;
              break;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_BLUETOOTH:
            case ConnectivityManager.TYPE_ETHERNET:
              extraNetworkType = 2;
              break;
          }
        }
      }
      // Posted to the handler, so the broadcast thread never touches the cached state itself.
      triggerIPNetworkChanged(extraNetworkType);
    }
  };

  private final AtomicInteger mNetworkAccessRequestIdGen = new AtomicInteger(1);
  /**
   * 0 or less means no timeout; read when a request starts and when requests complete or stop.
   */
  private final AtomicLong mNetworkAccessRequestTimeoutMs = new AtomicLong(0);
  /**
   * Ids released with noAsync whose callback must stay silent; written on caller threads and read
   * on the handler, so guarded by its own monitor.
   */
  private final ArrayList<Integer> mNetworkAccessRequestsCanceled = new ArrayList<>();
  /**
   * Pending access callbacks by request id, used without a lock because only handler-thread code
   * touches it. While non-empty a platform request is in flight.
   */
  private final SparseArray<NetworkAccessCallback> mNetworkAccessRequests = new SparseArray<>();

  /**
   * Type last committed by sendSystemIPNetworkChanged or the delayed disconnect; during a pending
   * disconnect it still holds the old type. Guarded by the instance lock.
   */
  private int mIPNetworkType = 0;
  /**
   * Snapshot of the last network seen by onIPNetworkChanged, used to drop repeated events; unlike
   * mIPNetworkType it moves to 0 at once on a loss.
   */
  private int mLastIPNetworkType = 0;
  private String mLastIPNetworkExtraInfo = null;
  /**
   * Replaced with a new list rather than modified, so a reference taken under the lock stays
   * stable.
   */
  private ArrayList<String> mIPAddressList = new ArrayList<>();

  /**
   * Cast to SqliteWrapperImpl in getSelectedAPN to reach safeQuery.
   */
  private SqliteWrapper mSqliteWrapper = new SqliteWrapperImpl();

  /**
   * The WifiManager comes from the application context, the ConnectivityManager from the given
   * context. No receiver or listener is registered here; see registerReceiver and setupTelephony.
   */
  public NetworkManager(Context context, DeviceController deviceController, Callback callback, String tag) {
    ReportManagerAPI.trace(tag, "new");
    mTag = tag;
    mCallback = callback;
    mTelephonyManager = deviceController.getTelephonyManager();
    mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    mHandler = new Handler(COMLibApp.getLooper(),
      new Handler.Callback() {
        public boolean handleMessage(Message msg) {
          final int what = msg.what;
          ReportManagerAPI.trace(mTag, "handleMessage | what=" + what);
          switch (what) {
            // Commits a disconnect held back by sendSystemIPNetworkChanged. The flag check drops
            // this message if a reconnect or a second disconnect already handled it between
            // queueing and delivery.
            case MSG_SEND_DISCONNECTED_EVENT: {
                ReportManagerAPI.trace(mTag, "handleMessage | delayed disconnected event");
                synchronized (NetworkManager.this) {
                  if (!mFilterIsDisconnecting) {
                    ReportManagerAPI.trace(mTag, "handleMessage | already discarded");
                    break;
                  }
                  mFilterIsDisconnecting = false;
                  mIPNetworkType = 0;
                }
                ReportManagerAPI.debug(mTag, "handleMessage | send delayed disconnected event");
                mCallback.onSystemIPNetworkChanged(0, false);
              }
              break;
            case MSG_NETWORK_ACCESS_START:
              onMsgNetworkAccessStart(msg.arg1, (NetworkAccessCallback)msg.obj);
              break;
            case MSG_NETWORK_ACCESS_STOP:
              onMsgNetworkAccessStop(msg.arg1);
              break;
            case MSG_NETWORK_ACCESS_TIMEOUT:
              onMsgNetworkAccessTimeout();
              break;
            default:
              break;
          }
          // Every message counts as handled, unknown ones included.
          return true;
        }
      }
    );
  }

  /**
   * From M on the platform answers directly. Before that, the active NetworkInfo is matched to the
   * first network with the same type and subtype; null when there is no active info or no match.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private Network getActiveNetwork() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return mConnectivityManager.getActiveNetwork();
    }
    NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
    if (activeNetworkInfo == null) {
      return null;
    }
    Network[] networks = mConnectivityManager.getAllNetworks();
    for (Network network : networks) {
      NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
      if (networkInfo.getType() == activeNetworkInfo.getType() &&
          networkInfo.getSubtype() == activeNetworkInfo.getSubtype()) {
        ReportManagerAPI.trace(mTag, "getActiveNetwork:"
          + " type="      + networkInfo.getType()
          + " subtype="   + networkInfo.getSubtype()
          + " | { "       + networkInfo
          + " } == { "    + activeNetworkInfo + " }"
        );
        return network;
      }
    }
    return null;
  }

  /**
   * Supplied by the subclass; null means no active network, which sends getCurrentNetworkInfo to
   * the network-capabilities path.
   */
  abstract public NetworkInfo getActiveNetworkInfo();

  @NonNull
  private ArrayList<String> getIPAddressList() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return Info.getLocalIPAddressList();
    }
    final ArrayList<String> ipAddressList = new ArrayList<>();
    try {
      final Network network = getActiveNetwork();
      final LinkProperties linkProperties = mConnectivityManager.getLinkProperties(network);
      if (linkProperties == null) {
        return ipAddressList;
      }
      for (LinkAddress address : linkProperties.getLinkAddresses()) {
        final InetAddress inetAddress = address.getAddress();
        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
          ipAddressList.add(inetAddress.getHostAddress());
        }
      }
    } catch (Exception e) {
      ReportManagerAPI.debug(mTag, "getIPAddressList", e);
    }
    return ipAddressList;
  }

  /**
   * Reads the apn column from the first row of the carriers preferapn URI; null when the query
   * gives no cursor, no rows or throws. The finally block closes the cursor on every path.
   */
  private String getSelectedAPN() {
    Cursor cursor = null;
    try {
      String selectedApn = null;
      cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(COMLibApp.getContext(),
          COMLibApp.getContext().getContentResolver(),
          Uri.withAppendedPath(CarriersContract.CONTENT_URI, "preferapn"),
          new String[]{"apn"},
          null,
          null,
          null);
      if (cursor == null) {
        return null;
      }
      if (cursor.moveToFirst()) {
        selectedApn = cursor.getString(0);
      }
      return selectedApn;
    } catch (Exception e) {
      ReportManagerAPI.error(mTag, "getSelectedAPN | unable to load selected APN", e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Builds a fresh snapshot on each call, caching nothing. With a NetworkInfo its legacy type
   * decides; without one, the capabilities of getActiveNetwork do.
   */
  public ActiveNetworkInfo getCurrentNetworkInfo() {
    final NetworkInfo info = getActiveNetworkInfo();
    if (info == null) {
      /*
       * Without an active NetworkInfo the state is inferred from the
       * capabilities of the active network, available from LOLLIPOP on.
       */
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        return new ActiveNetworkInfo();
      }
      final Network network = getActiveNetwork();
      if (network == null) {
        return new ActiveNetworkInfo();
      }
      final NetworkCapabilities caps = mConnectivityManager.getNetworkCapabilities(network);
      if (caps == null) {
        return new ActiveNetworkInfo();
      }
      final ActiveNetworkInfo activeNetworkInfo = new ActiveNetworkInfo();
      // Checked in this order, so a network with both Wi-Fi and VPN transports counts as type 2
      // with isVPN false. A network with none of the listed transports yields a not-connected
      // snapshot.
      if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
          caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
          caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
          final String ssid = getWiFiSSID();
          // getWiFiSSID strips surrounding quotes, so they are added back, e.g. home becomes
          // "home"; an empty SSID, including one withheld for lack of permission, leaves extraInfo
          // null.
          activeNetworkInfo.extraInfo = TextUtils.isEmpty(ssid) ? null : Strings.concat("\"", ssid, "\"");
        }
        activeNetworkInfo.isConnected = true;
        activeNetworkInfo.networkType = 2;
      } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
        activeNetworkInfo.extraInfo = getSelectedAPN();
        activeNetworkInfo.isConnected = true;
        activeNetworkInfo.networkType = 1;
      } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
        activeNetworkInfo.isVPN = true;
        activeNetworkInfo.isConnected = true;
        // The committed type is reused for a VPN; it is 0 until some type has been reported.
        activeNetworkInfo.networkType = mIPNetworkType;
      }
      return activeNetworkInfo;
    }
    // Neither connected nor blocked yields the default snapshot with type 0.
    if (!isNetworkConnected(info)) {
      return new ActiveNetworkInfo();
    }
    switch (info.getType()) {
      case ConnectivityManager.TYPE_ETHERNET:
      case ConnectivityManager.TYPE_WIFI:
        return new ActiveNetworkInfo(
          false,
          info.getExtraInfo(),
          true,
          2
        );
      case ConnectivityManager.TYPE_BLUETOOTH:
        return new ActiveNetworkInfo(
          false,
          info.getExtraInfo(),
          true,
          2
        );
      case ConnectivityManager.TYPE_MOBILE:
      case ConnectivityManager.TYPE_MOBILE_SUPL:
      case ConnectivityManager.TYPE_MOBILE_DUN:
      case ConnectivityManager.TYPE_MOBILE_HIPRI:
        return new ActiveNetworkInfo(
          false,
          info.getExtraInfo(),
          true,
          1
        );
      case ConnectivityManager.TYPE_VPN:
        return new ActiveNetworkInfo(
          true,
          info.getExtraInfo(),
          true,
          mIPNetworkType
        );
    }
    // Any other connected type is reported as connected with type 0, so sendSystemIPNetworkChanged
    // treats it as a disconnect while isIPNetworkConnected(false) still returns true.
    return new ActiveNetworkInfo(
      false,
      info.getExtraInfo(),
      true,
      0
    );
  }

  /**
   * List all DNS servers configured on the device.
   * DNS servers depends on active connection, connection settings and static
   * DNS addresses used on connections.
   * @param withIPv6 true if IPv6 must return along with IPv4, false on IPv4 only
   * @return all detected DNS servers or IPv4 DNS servers if withIPv6 set to
   * false and IPv4 servers exists
   */
  @Nullable
  public List<String> getDNSServersList(boolean withIPv6) {
    final ArrayList<String> dnsServers   = new ArrayList<>();
    final ArrayList<String> dns4Servers  = new ArrayList<>();
    // Returns null, not an empty list, below M, without a ConnectivityManager or without any
    // network; an empty list comes only from a network with no link properties or no servers.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return null;
    }
    ConnectivityManager connectivityManager =
      (ConnectivityManager) COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return null;
    }
    // Prefer the network bound to the process, else the active one
    Network activeNetwork = connectivityManager.getBoundNetworkForProcess();
    final String errorMethod;
    if (activeNetwork == null) {
      activeNetwork = connectivityManager.getActiveNetwork();
      if (activeNetwork == null) {
        return null;
      }
      errorMethod = "active";
    } else {
      errorMethod = "bound";
    }
    final LinkProperties properties = connectivityManager.getLinkProperties(activeNetwork);
    String privateDnsServerName = "";
    final String interfaceName = properties != null ? properties.getInterfaceName() : "";
    // Private DNS state is read only from P on and is only logged; it never changes the returned
    // list.
    boolean isPrivateDnsActive = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      if (properties != null && properties.isPrivateDnsActive()) {
        isPrivateDnsActive = true;
      }
      if (properties != null) {
        privateDnsServerName = properties.getPrivateDnsServerName();
      }
    }
    ReportManagerAPI.debug(mTag, "getDNSServersList | interface-name=" + interfaceName
      + " | method=" + errorMethod
      + " | isPrivateDnsActive=" + isPrivateDnsActive
      + " | privateDnsServerName=" + privateDnsServerName);
    if (properties != null) {
      for (InetAddress address : properties.getDnsServers()) {
        // The IPv4 list keeps the order of the full list.
        if (address instanceof Inet4Address) {
          dns4Servers.add(address.getHostAddress());
        }
        dnsServers.add(address.getHostAddress());
      }
    }
    // The IPv4-only request falls back to the full list when no IPv4 server exists, e.g. servers
    // [2001:db8::1] with withIPv6 false still return [2001:db8::1].
    if (withIPv6 || dns4Servers.isEmpty()) {
      return dnsServers;
    } else {
      return dns4Servers;
    }
  }

  /**
   * With a committed type the cached type and address list are used; with type 0 the live type and
   * addresses are read instead and not stored. The instance lock keeps type and list from one
   * snapshot.
   */
  @NonNull
  public final synchronized Info getIPNetworkInfo() {
    int    networkType  = mIPNetworkType;
    ArrayList<String> ipAddressList = mIPAddressList;
    Info info     = new Info();
    if (mIPNetworkType == 0) {
      final ActiveNetworkInfo activeNetworkInfo = getCurrentNetworkInfo();
      networkType = activeNetworkInfo.networkType;
      ipAddressList = getIPAddressList();
    }
    info.setType(networkType);
    for (String ipAddress : ipAddressList) {
      info.addIpAddress(ipAddress);
    }
    return info;
  }

  /**
   * A non-zero committed type is returned as is. Otherwise the live type is returned, and if it is
   * non-zero a re-evaluation is posted so the cache and callback catch up later; the caller does
   * not wait for it.
   */
  public final synchronized int getIPNetworkType() {
    if (mIPNetworkType != 0) {
      return mIPNetworkType;
    }
    final ActiveNetworkInfo activeNetworkInfo = getCurrentNetworkInfo();
    ReportManagerAPI.trace(mTag, "getIPNetworkType | cached-type="
        + mIPNetworkType
        + " refreshed-type=" + activeNetworkInfo.networkType
      );
    if (mIPNetworkType != activeNetworkInfo.networkType) {
      triggerIPNetworkChanged();
    }
    return activeNetworkInfo.networkType;
  }

  /**
   * Returns an empty string, never null, when Wi-Fi state permission is missing, above P when the
   * location check fails, when there is no connection info or BSSID, or when the platform returns
   * the fixed placeholder address the warning attributes to missing permission.
   */
  @NonNull
  public final String getWiFiBSSID() {
    if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_WIFI_STATE) !=
      PackageManager.PERMISSION_GRANTED) {
      ReportManagerAPI.warn(mTag, "permission not found | permission=" + Manifest.permission.ACCESS_WIFI_STATE);
      return "";
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      if (!PermissionManager.isLocationPermissionGranted(2)) {
        ReportManagerAPI.warn(mTag,
          "permission not found | permission=" + Manifest.permission.ACCESS_FINE_LOCATION);
        return "";
      }
    }
    final WifiInfo info = mWifiManager.getConnectionInfo();
    if (info == null) {
      return "";
    }
    final String bssid = info.getBSSID();
    if (TextUtils.isEmpty(bssid)) {
      return "";
    }
    if (TextUtils.equals(bssid, "02:00:00:00:00:00")) {
      ReportManagerAPI.warn(mTag, "Caller has insufficient permissions to access the BSSID");
      return "";
    }
    return bssid;
  }

  /**
   * Same permission gates as getWiFiBSSID; the platform's address is returned without any
   * placeholder check, or empty when absent.
   */
  @NonNull
  @SuppressLint("HardwareIds")
  public final String getWiFiMacAddress() {
    if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_WIFI_STATE) !=
      PackageManager.PERMISSION_GRANTED) {
      ReportManagerAPI.warn(mTag, "permission not found | permission=" + Manifest.permission.ACCESS_WIFI_STATE);
      return "";
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      if (!PermissionManager.isLocationPermissionGranted(2)) {
        ReportManagerAPI.warn(mTag,
          "permission not found | permission=" + Manifest.permission.ACCESS_FINE_LOCATION);
        return "";
      }
    }
    final WifiInfo info = mWifiManager.getConnectionInfo();
    return (info != null && info.getMacAddress() != null) ? info.getMacAddress() : "";
  }

  @NonNull
  public final String getWiFiSSID() {
    if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_WIFI_STATE) !=
      PackageManager.PERMISSION_GRANTED) {
      ReportManagerAPI.warn(mTag, "permission not found | permission=" + Manifest.permission.ACCESS_WIFI_STATE);
      return "";
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      if (!PermissionManager.isLocationPermissionGranted(2)) {
        ReportManagerAPI.warn(mTag,
          "permission not found | permission=" + Manifest.permission.ACCESS_FINE_LOCATION);
        return "";
      }
    }
    final WifiInfo info = mWifiManager.getConnectionInfo();
    if (info == null) {
      return "";
    }
    final String ssid = info.getSSID();
    if (TextUtils.isEmpty(ssid)) {
      return "";
    }
    // The unknown-SSID marker is only logged; being unquoted it is then returned unchanged, so
    // callers see a non-empty SSID.
    if (TextUtils.equals(ssid, "<unknown ssid>")) {
      ReportManagerAPI.warn(mTag, "Caller has insufficient permissions to access the SSID or network is currently not connected");
    }
    // Strips one pair of surrounding quotes, e.g. "home" in quotes gives home; an unquoted name is
    // returned as is.
    return ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
  }

  /**
   * Always false here; subclasses may override it.
   */
  public boolean isDataSaveMode() {
    return false;
  }

  public boolean isIPNetworkConnected() {
    return isIPNetworkConnected(true);
  }

  /**
   * With cached true only the committed type is read, so a disconnect still inside its filter
   * delay reads as connected; with false the live snapshot is queried outside the lock.
   */
  public boolean isIPNetworkConnected(boolean cached) {
    synchronized (this) {
      if (cached) {
        return mIPNetworkType != 0;
      }
    }
    final ActiveNetworkInfo activeNetworkInfo = getCurrentNetworkInfo();
    ReportManagerAPI.trace(mTag, "isIPNetworkConnected | isConnected=" + activeNetworkInfo.isConnected);
    return activeNetworkInfo.isConnected;
  }

  // A blocked network still counts as connected
  public boolean isNetworkConnected(NetworkInfo networkInfo) {
    return networkInfo.isConnected() ||
      networkInfo.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
  }

  /**
   * Runs only on the handler thread, posted by the triggers and the receiver, so its
   * compare-and-update steps never interleave with one another.
   */
  private void onIPNetworkChanged(int extraNetworkType) {
    final ActiveNetworkInfo activeNetworkInfo = getCurrentNetworkInfo();
    ReportManagerAPI.trace(mTag,
      "onIPNetworkChanged | isVPN=" +         activeNetworkInfo.isVPN +
      " | networkType=" +   activeNetworkInfo.networkType + " | extraInfo=" +
      activeNetworkInfo.extraInfo + " | isConnected=" +
      activeNetworkInfo.isConnected +
      " | extraNetworkType=" + extraNetworkType
    );
    // Example: VPN active, committed type 0 and a broadcast hint of 2 proceed as type 2; the same
    // VPN with committed type 2, or with a hint of 0, returns without any event.
    if (activeNetworkInfo.isVPN) {
      synchronized (this) {
        /*
         * A VPN takes the network type from the event only while
         * disconnected; otherwise it is ignored.
         */
        if (extraNetworkType != 0 &&
          mIPNetworkType == 0) {
          activeNetworkInfo.networkType = extraNetworkType;
        } else {
          ReportManagerAPI.trace(mTag, "onIPNetworkChanged | ignoring VPN connection");
          return;
        }
      }
    }
    // Fetched before taking the lock since it queries the platform.
    final ArrayList<String> ipAddressList = getIPAddressList();
    final boolean networkLostNotify;
    synchronized (this) {
      // An event is dropped only when the type matches, the extra info is empty or unchanged, and
      // the address list is equal; Wi-Fi with extra info "a" then "b" goes on even with equal
      // addresses.
      if (mLastIPNetworkType == activeNetworkInfo.networkType) {
        if (TextUtils.isEmpty(activeNetworkInfo.extraInfo) ||
          TextUtils.equals(mLastIPNetworkExtraInfo, activeNetworkInfo.extraInfo)) {
          if (mIPAddressList.equals(ipAddressList)) {
            // same network, same address, ignore
            return;
          }
        }
      }
      ReportManagerAPI.trace(mTag,"onIPNetworkChanged" +
          " | oldIPAddrs=" + mIPAddressList +
          " newIPAddrs="   + ipAddressList
      );
      // Same network type but another network: report a loss first
      networkLostNotify =
        activeNetworkInfo.networkType != 0 &&
      mLastIPNetworkType == activeNetworkInfo.networkType;
      mLastIPNetworkType = activeNetworkInfo.networkType;
      mLastIPNetworkExtraInfo = activeNetworkInfo.extraInfo;
      mIPAddressList = ipAddressList;
    }
    // The forced 0 before the new type lets listeners tear down and rebuild when the type is
    // unchanged: Wi-Fi "a" to Wi-Fi "b", or the same Wi-Fi with a new address, sends 0 then 2,
    // whereas 2 to 1 sends only 1.
    if (networkLostNotify) {
      ReportManagerAPI.trace(mTag, "onIPNetworkChanged | simulate network loss");
      sendSystemIPNetworkChanged(0, ipAddressList, true);
    }
    sendSystemIPNetworkChanged(activeNetworkInfo.networkType, ipAddressList, false);
  }

  /**
   * Overrides must call super so the connectivity receiver is still registered; pair with
   * unregisterReceiver.
   */
  @CallSuper
  public void registerReceiver() {
    COMLibApp.register(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * Releases a cellular network access request on the handler thread.
   * With noAsync the request's callback is not told about the release.
   */
  public final void releaseCellularNetworkAccess(final int requestId, boolean noAsync) {
    ReportManagerAPI.info(mTag,
      "release cellular network access | requestId=" + requestId + " | noAsync" + noAsync);
    // Marked before the message is queued, so the mark is in place when the handler processes the
    // stop; each stop message removes one mark.
    if (noAsync) {
      synchronized (mNetworkAccessRequestsCanceled) {
        mNetworkAccessRequestsCanceled.add(requestId);
      }
    }
    mHandler.sendMessage(mHandler.obtainMessage(MSG_NETWORK_ACCESS_STOP, requestId, 0));
  }

  /**
   * 0 or less disables the timeout; the value is read when a request starts and when requests
   * complete or stop.
   */
  public final void setRequestCellularNetworkAccessTimeout(final long timeout) {
    ReportManagerAPI.trace(mTag, "setRequestCellularNetworkAccessTimeout | timeout=" + timeout);
    mNetworkAccessRequestTimeoutMs.set(timeout);
  }

  /**
   * Requests cellular network access on the handler thread and returns the
   * request id; the callback is told whether access was granted.
   */
  @IntRange(from = 1)
  public final int requestCellularNetworkAccess(final NetworkAccessCallback callback) {
    // The id is returned before the handler runs, so it can be passed to
    // releaseCellularNetworkAccess even if the start later fails.
    final int requestId = mNetworkAccessRequestIdGen.getAndIncrement();
    ReportManagerAPI.info(mTag, "request cellular network access | requestId="+ requestId);
    mHandler.sendMessage(mHandler.obtainMessage(MSG_NETWORK_ACCESS_START, requestId, 0, callback));
    return requestId;
  }

  /**
   * Called on the handler thread only when no request is pending; false or an exception fails just
   * the new request. Access counts as granted once sendSystemIPNetworkChanged reports type 1.
   */
  public abstract boolean startRequestCellularNetworkAccess() throws Exception;

  /**
   * Called on the handler thread once no pending request remains after a stop message.
   */
  public abstract void stopRequestCellularNetworkAccess();

  @CallSuper
  public void unregisterReceiver() {
    COMLibApp.unregister(mReceiver);
  }

  /**
   * Re-evaluates the network with no VPN hint.
   */
  public final void triggerIPNetworkChanged() {
    mHandler.post(new Runnable() {
      public void run() {
        onIPNetworkChanged(0);
      }
    });
  }

  /**
   * Fails every pending request, in ascending id order since SparseArray keeps keys sorted, and
   * empties the table.
   */
  private void onMsgNetworkAccessTimeout() {
    for (int i = 0; i < mNetworkAccessRequests.size(); i++) {
      final int requestId = mNetworkAccessRequests.keyAt(i);
      final NetworkAccessCallback callback = mNetworkAccessRequests.valueAt(i);
      ReportManagerAPI.warn(mTag, "onMsgNetworkAccessTimeout | access timeout | requestId=" + requestId);
      callback.onNetworkAccess(false);
    }
    mNetworkAccessRequests.clear();
  }

  /**
   * Grants every pending request in ascending id order and empties the table; a pending timeout is
   * removed first so it cannot later fail requests that were just granted.
   */
  private void onMsgNetworkAccessCompleted() {
    if (mNetworkAccessRequestTimeoutMs.get() > 0) {
      mHandler.removeMessages(MSG_NETWORK_ACCESS_TIMEOUT);
    }
    for (int i = 0; i < mNetworkAccessRequests.size(); i++) {
      final int requestId = mNetworkAccessRequests.keyAt(i);
      final NetworkAccessCallback callback = mNetworkAccessRequests.valueAt(i);
      ReportManagerAPI.trace(mTag, "onMsgNetworkAccessCompleted | access requested | requestId=" + requestId);
      callback.onNetworkAccess(true);
    }
    mNetworkAccessRequests.clear();
  }

  /**
   * Only the first request starts the platform request and arms the timeout; later ones join the
   * table and share its outcome. Example: requests 1 and 2 arrive together, 1 starts the request,
   * 2 is only added, and a later type 1 event grants both.
   */
  private void onMsgNetworkAccessStart(int requestId, NetworkAccessCallback callback) {
    if (callback == null) {
      ReportManagerAPI.error(mTag,"onMsgNetworkAccessStart | callback must not be null");
      return;
    }
    if (mNetworkAccessRequests.size() > 0) {
      mNetworkAccessRequests.put(requestId, callback);
      ReportManagerAPI.trace(mTag,
        "onMsgNetworkAccessStart | already requested | requestId="+requestId+"; count=" +
        mNetworkAccessRequests.size()
      );
      return;
    }
    try {
      if (!startRequestCellularNetworkAccess()) {
        ReportManagerAPI.error(mTag, "onMsgNetworkAccessStart | failed to request access | requestId=" + requestId);
        callback.onNetworkAccess(false);
        return;
      }
    } catch (Exception e) {
      ReportManagerAPI.error(mTag, "onMsgNetworkAccessStart | exception caught | requestId=" + requestId, e);
      callback.onNetworkAccess(false);
      return;
    }
    final long timeout = mNetworkAccessRequestTimeoutMs.get();
    if (timeout > 0) {
      // Any earlier timeout is removed first so at most one is pending.
      mHandler.removeMessages(MSG_NETWORK_ACCESS_TIMEOUT);
      mHandler.sendEmptyMessageDelayed(MSG_NETWORK_ACCESS_TIMEOUT, timeout);
    }
    // Stored only after a successful start, so a failed or throwing start leaves the table empty.
    mNetworkAccessRequests.put(requestId, callback);
    ReportManagerAPI.trace(mTag, "onMsgNetworkAccessStart | access requested | requestId=" + requestId);
  }

  /**
   * Removes one request and tells it false unless it was released with noAsync. While others
   * remain nothing more happens; once the table is empty, including when the id was already
   * granted or timed out, the timeout is removed and stopRequestCellularNetworkAccess is called.
   */
  private void onMsgNetworkAccessStop(int requestId) {
    boolean canceled = false;
    synchronized (mNetworkAccessRequestsCanceled) {
      canceled = mNetworkAccessRequestsCanceled.contains(requestId);
      if (canceled) {
        mNetworkAccessRequestsCanceled.remove(Integer.valueOf(requestId));
      }
    }
    final NetworkAccessCallback callback = mNetworkAccessRequests.get(requestId);
    if (callback != null) {
      mNetworkAccessRequests.remove(requestId);
      if (!canceled) {
        callback.onNetworkAccess(false);
      }
    }
    if (mNetworkAccessRequests.size() > 0) {
      ReportManagerAPI.trace(mTag,"onMsgNetworkAccessStop | pending requests | requestId="+
        requestId+"; count=" + mNetworkAccessRequests.size()
      );
      return;
    }
    if (mNetworkAccessRequestTimeoutMs.get() > 0) {
      mHandler.removeMessages(MSG_NETWORK_ACCESS_TIMEOUT);
    }
    stopRequestCellularNetworkAccess();
    ReportManagerAPI.trace(mTag, "onMsgNetworkAccessStop | access stopped | requestId=" + requestId);
  }

  /**
   * The type is the hint from a connectivity broadcast, used by onIPNetworkChanged only when the
   * active network is a VPN.
   */
  public final void triggerIPNetworkChanged(final int networkType) {
    mHandler.post(new Runnable() {
      public void run() {
        onIPNetworkChanged(networkType);
      }
    });
  }

  /**
   * Same re-evaluation as triggerIPNetworkChanged(), after delayMillis; earlier posts are not
   * cancelled, so several can run.
   */
  public final void triggerIPNetworkChanged(long delayMillis) {
    mHandler.postDelayed(new Runnable() {
      public void run() {
        onIPNetworkChanged(0);
      }
    }, delayMillis);

  }

  /**
   * Decides whether a type reaches the callback, filtering short disconnects. force, passed only
   * for the simulated loss, cancels any pending disconnect and sends at once.
   */
  private void sendSystemIPNetworkChanged(
    final int ipNetworkType,
    final ArrayList<String> ipAddressList,
    final boolean force
  ) {
    synchronized (this) {
      if (force) {
        if (mFilterIsDisconnecting) {
          mHandler.removeMessages(MSG_SEND_DISCONNECTED_EVENT);
          mFilterIsDisconnecting = false;
          ReportManagerAPI.trace(mTag,"sendSystemIPNetworkChanged | cancelled delayed disconnected event");
        }
      } else {
        if (ipNetworkType == 0) {
          if (!mFilterIsDisconnecting) {
          /*
           * Delay the disconnected event briefly, so that a short drop
           * followed by a reconnect doesn't produce it.
           */
          // Already none, ignore
            if (mIPNetworkType == 0) {
              ReportManagerAPI.trace(mTag,"sendSystemIPNetworkChanged | already disconnected");
              return;
            }
            // Example: committed type 2 and a 0 arrives: the flag is set, the message is queued
            // for 1000 ms and mIPNetworkType stays 2. A 2 within that time cancels both and sends
            // nothing, a 1 commits and sends 1, and silence lets the handler commit 0.
            mFilterIsDisconnecting = true;
            mHandler.sendEmptyMessageDelayed(MSG_SEND_DISCONNECTED_EVENT, FILTER_DELAY_MS);
            ReportManagerAPI.trace(mTag,"sendSystemIPNetworkChanged | delaying disconnected event");
            return;
          }
          // A second 0 while one is pending drops the queued message and commits and sends 0 now.
          mHandler.removeMessages(MSG_SEND_DISCONNECTED_EVENT);
          mFilterIsDisconnecting = false;
          ReportManagerAPI.trace(mTag, "sendSystemIPNetworkChanged | cancelled delayed disconnected event: disconnect now");
        } else {
          if (mFilterIsDisconnecting) {
            mHandler.removeMessages(MSG_SEND_DISCONNECTED_EVENT);
            mFilterIsDisconnecting = false;
            ReportManagerAPI.trace(mTag,"sendSystemIPNetworkChanged | cancelled delayed disconnected event");
            // The reconnect matches the type that was never replaced, so neither event reaches the
            // callback.
            if (mIPNetworkType == ipNetworkType) {
              ReportManagerAPI.trace(mTag,"sendSystemIPNetworkChanged | skip event, it cancels last one");
              return;
            }
          }
        }
      }
      // Reached by forced events, immediate disconnects and new non-zero types.
      mIPNetworkType = ipNetworkType;
    }
    // A cellular type grants pending access requests before listeners hear of the change; this
    // runs on the handler thread like all other table access.
    if (ipNetworkType == 1) {
      if (mNetworkAccessRequests.size() > 0) {
        onMsgNetworkAccessCompleted();
      }
    }
    ReportManagerAPI.debug(mTag,
      "sendIPNetworkStateChanged" +
      " | send event" +
      " | ip-network-type=" + toStr(ipNetworkType) +
      "; ip-address-list"   + Arrays.toString(ipAddressList.toArray()) +
      "; force=" + force
    );
    mCallback.onSystemIPNetworkChanged(ipNetworkType, ipNetworkType != 0);
  }

  /**
   * Types outside 0 to 2 are logged as the UNKNOWN: prefix combined with the value by
   * NameSuffixes.appendIndex.
   */
  private static String toStr(int networkType) {
    if (networkType < 0 || networkType > 2) {
      return NameSuffixes.appendIndex("UNKNOWN:", networkType);
    }
    return NETWORK_NAME[networkType];
  }

  /**
   * Replaces the telephony manager and subscribes the shared listener to service-state changes on
   * the default subscription and, on multi-SIM devices, once per hard SIM index, so a change on
   * any SIM triggers a re-read.
   */
  public final void setupTelephony(ITelephonyManager telephonyManager) {
    mTelephonyManager = telephonyManager;
    telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    if (telephonyManager.isMultiSIMDevice()) {
      for (int sim = 0; sim < mTelephonyManager.getNumberOfHardSIMs(); ++sim) {
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE, sim);
      }
    }
  }

  /**
   * Returns the largest network type value among the default one and each hard SIM, e.g. default 3
   * with SIMs giving 0 and 5 returns 5. The manager reference is copied under the lock and queried
   * outside it.
   */
  public final int getCellularNetworkType() {
    final ITelephonyManager telephonyManager;
    synchronized (this) {
      telephonyManager = mTelephonyManager;
      if (telephonyManager == null) {
        return CellularNetworkType.None;
      }
    }
    int networkType = telephonyManager.getNetworkType();
    if (telephonyManager.isMultiSIMDevice()) {
      for (int sim = 0; sim < telephonyManager.getNumberOfHardSIMs(); ++sim) {
        int simNetworkType = telephonyManager.getNetworkType(sim);
        if (simNetworkType > networkType) {
          networkType = simNetworkType;
        }
      }
    }
    return networkType;
  }
}

/*
 * Gives the native engine and the SDK's Java code one point of access to the Android platform.
 * getInstance builds the single instance lazily. Its constructor reads the engine's device
 * configuration over JNI, initialises the DeviceController with it, builds the monitors and the
 * network manager around that controller, and then registers their receivers. The service-state
 * listener is created later, on the COMLibApp looper. Platform events go out through static
 * JniPlatformService calls. Most queries are plain getters that read an Android system service or
 * the device layer on each call. Static registries for reload, service-state and SIM-slot
 * subscribers are shared between threads, each under its own lock.
 */
package com.dortatra.wcl.sdk.platform;

import android.annotation.SuppressLint;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Telephony;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.network.NetworkManager;
import com.dortatra.wcl.sdk.platform.network.NetworkManagerFactory;
import com.dortatra.wcl.sdk.sms.SMSModule;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The platform as the engine and the SDK's Java side see it: one instance for the application
 * (getInstance), made by COMLibApp.init on the main thread, from COMLibApp's context. It holds the device layer
 * (deviceController), the network (network), the SMS and MMS modules, and the monitors of power,
 * screen, shutdown, service state and application state, which report to the engine through
 * JniPlatformService. The engine's queries arrive through JniPlatformService too.
 */
public class PlatformService {
    /**
     * Log tag passed to every ReportManagerAPI call in this class.
     */
    private static final String TAG = "COMLib.PlatformService";
    /**
     * Name of the SharedPreferences file that storedId reads and writes; it holds the generated
     * identifiers, so renaming it makes every stored id be generated again.
     */
    private static final String PREFERENCES = "COMLib.PlatformService";
    /**
     * Key of the single identifier returned by getApplicationUniqueID.
     */
    private static final String PREF_APPLICATION_UNIQUE_ID = "application_unique_id";
    /**
     * Base key of generated device ids: used alone when forceRecycling, otherwise suffixed with
     * "_" and the account id, so account 3 uses "device_id_3".
     */
    private static final String PREF_DEVICE_ID = "device_id";
    /**
     * Waveform timings in milliseconds: start after 0, vibrate 1000, pause 1000; startVibrating
     * picks whether the cycle loops or plays once.
     */
    private static final long[] VIBRATION_PATTERN = {0L, 1000L, 1000L};

    /**
     * The system features isSystemFeatureSupported answers for, by the engine's feature type.
     */
    private static final String[] SYSTEM_FEATURES = {
            PackageManager.FEATURE_TELEPHONY,
            PackageManager.FEATURE_CAMERA_ANY,
            PackageManager.FEATURE_MICROPHONE,
            PackageManager.FEATURE_LOCATION,
            PackageManager.FEATURE_WIFI,
            PackageManager.FEATURE_BLUETOOTH,
            PackageManager.FEATURE_AUDIO_LOW_LATENCY,
    };

    /**
     * Coarse radio state that ServiceStatusListener holds and getServiceState returns;
     * onServiceStateChanged hands each new value to the engine.
     */
    public enum ServiceState {
        IN_SERVICE,
        OUT_OF_SERVICE,
        EMERGENCY_ONLY,
        POWER_OFF
    }

    /**
     * Three-way answer of getDefaultSmsApp, comparing the system's default SMS package with this
     * application's package.
     */
    public enum DefaultSmsApp {
        /**
         * The system reports no default SMS package at all.
         */
        NONE,
        OTHER_APP,
        /**
         * The default SMS package is this application's own package name.
         */
        THIS_APP
    }

    /**
     * ANY takes the best of the enabled providers, GPS first when a fine location is asked for.
     */
    public enum LocationProvider {
        /**
         * With ANY and a coarse request, getLastBestLocation tries the network provider before
         * GPS.
         */
        ANY,
        /**
         * Only the GPS provider is consulted and asked for an update.
         */
        GPS,
        /**
         * Only the network provider is consulted and asked for an update.
         */
        NETWORK
    }

    /**
     * The device information was read again (SIM cards, device configuration): what was derived
     * from the previous DeviceController helpers must be read again.
     */
    public interface ReloadDeviceInfoCallback {
        /**
         * Called by reloadDeviceInfo once per subscriber, on the reloading thread, after
         * DeviceController.init has run again.
         */
        void onRequireDeviceInfoReload();
    }

    /**
     * Handed to DeviceController.init by reloadDeviceInfo; the constructor passes null, so only a
     * reload can trigger it.
     */
    public interface ReloadedHardSIMsCallback {
        void onHardSIMsReloaded();
    }

    /**
     * Registered with the engine by subscribeServiceStateChangedEvent, which keeps the
     * subscription id the engine returns.
     */
    public interface ServiceStateChangedEventCallback {
        void onServiceStateChangedEvent(ServiceState serviceState);
    }

    /**
     * Registered with the engine by subscribeSIMSlotInfoChangedEvent, under the same scheme as the
     * service-state callbacks.
     */
    public interface SIMSlotInfoChangedEventCallback {
        void onSIMSlotInfoChangedEvent(SIMSlotInfo simSlotInfo);
    }

    public interface CellularNetworkChangedEventCallback {
    }

    public interface CellularCallStateChangedEventCallback {
    }

    public interface DataSMSReceivedEventCallback {
    }

    /**
     * Set by getInstance under the class lock and returned unchanged afterwards.
     */
    private static PlatformService sInstance;

    /**
     * Reload subscribers. The list itself is the lock, and subscribeDeviceInfoReloadRequired keeps
     * it free of duplicates.
     */
    private static final ArrayList<ReloadDeviceInfoCallback> sReloadDeviceInfoCallbacks = new ArrayList<>();
    /**
     * Each map is also the lock of its own subscribe and unsubscribe; it holds the id the engine
     * returned for the callback.
     */
    private static final HashMap<ServiceStateChangedEventCallback, Long> sServiceStateChangedSubscriptions = new HashMap<>();
    private static final HashMap<SIMSlotInfoChangedEventCallback, Long> sSIMSlotInfoChangedSubscriptions = new HashMap<>();

    /**
     * Context taken from COMLibApp; every system-service lookup and preference read goes through
     * it.
     */
    private final Context mContext;
    private final DeviceController mDeviceController;
    private final AppStateMonitor mAppStateMonitor;
    private final PermissionManager mPermissionManager;
    private final PowerMonitor mPowerMonitor;
    private final LocationHelper mLocationHelper;
    private final CellularCallManager mCellularCallManager;
    private final ScreenBroadcastReceiver mScreenReceiver;
    private final ShutdownBroadcastReceiver mShutdownReceiver;
    private final NetworkManager mNetworkManager;
    /**
     * Bound to the COMLibApp looper; registerReceivers posts the service-state listener's creation
     * here.
     */
    private final Handler mHandler;
    /**
     * Written on the handler's thread after the constructor has returned and read from any thread,
     * hence volatile. It is null until that posted runnable has run.
     */
    private volatile ServiceStatusListener mServiceStatusListener;
    /**
     * Built on first use by mmsModule under the instance lock.
     */
    private MmsModule mMmsModule;
    /**
     * Built on first use by smsModule under the instance lock.
     */
    private SMSModule mSmsModule;

    /**
     * Sends the engine the three-way value from getDefaultSmsApp, read afresh, instead of the
     * boolean the callback receives.
     */
    private final WclDefaultSMSPackageChanged.SMSPackageChangedCallback mSmsPackageChangedCallback =
            new WclDefaultSMSPackageChanged.SMSPackageChangedCallback() {
                @Override
                public void onSMSPackagedChanged(boolean isDefault) {
                    JniPlatformService.onDefaultSmsAppChanged(getDefaultSmsApp());
                }
            };

    /**
     * The engine's device configuration: the nodes of its device-info.xml that match this device,
     * by path ("/telephony/sms-provider/dual-sim/db/slot-id", ...).
     */
    private static native HashMap<String, ArrayList<DeviceConfigEntry>> jniGetDeviceConfig();

    /**
     * The class lock ensures that concurrent first calls build one instance. The first call does
     * JNI work and registers receivers, and relies on COMLibApp's context and looper being
     * available.
     */
    public static synchronized PlatformService getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformService(COMLibApp.getContext());
        }
        return sInstance;
    }

    /**
     * The device controller is initialised first so that the parts built after it, which are
     * handed it, get a configured device layer.
     */
    private PlatformService(Context context) {
        ReportManagerAPI.trace(TAG, "new");
        mContext = context;
        mHandler = new Handler(COMLibApp.getLooper());

        mDeviceController = new DeviceController();
        // No hard-SIM callback at start-up; only reloadDeviceInfo passes one.
        mDeviceController.init(mContext, jniGetDeviceConfig(), null);

        mAppStateMonitor = new AppStateMonitor(mContext);
        mPermissionManager = new PermissionManager();
        mPowerMonitor = new PowerMonitor(mContext);
        mLocationHelper = new LocationHelper(mContext);
        mCellularCallManager = new CellularCallManager(mDeviceController);
        mScreenReceiver = new ScreenBroadcastReceiver(this);
        mShutdownReceiver = new ShutdownBroadcastReceiver(mContext);
        // Network changes are forwarded to the engine unchanged, as the values the manager
        // reports.
        mNetworkManager = NetworkManagerFactory.newNetworkManager(mContext, mAppStateMonitor, mDeviceController,
                new NetworkManager.Callback() {
                    @Override
                    public void onCellularNetworkStateChanged(int cellularNetworkType) {
                        JniPlatformService.onCellularNetworkStateChanged(cellularNetworkType);
                    }

                    @Override
                    public void onSystemIPNetworkChanged(int ipNetworkType, boolean force) {
                        JniPlatformService.onSystemIPNetworkChanged(ipNetworkType, force);
                    }
                });

        // Receivers are registered last, once every field they can call back into has been set.
        registerReceivers();
    }

    /**
     * Each step here is undone by unregisterReceivers. The service-state listener is created
     * asynchronously, unlike the other receivers.
     */
    private void registerReceivers() {
        mPowerMonitor.registerReceiver();
        // Each receiver supplies its own intent filters.
        COMLibApp.register(mScreenReceiver, mScreenReceiver.getIntents());
        COMLibApp.register(mShutdownReceiver, mShutdownReceiver.getIntents());
        mNetworkManager.registerReceiver();
        // Default SMS app changes reach the engine through mSmsPackageChangedCallback.
        WclDefaultSMSPackageChanged.subscribe(mSmsPackageChangedCallback);

        // A PhoneStateListener delivers on the looper of the thread that makes it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Published before listen, so getServiceState and unregisterReceivers can see it.
                ServiceStatusListener listener = new ServiceStatusListener(PlatformService.this);
                mServiceStatusListener = listener;
                ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
                // Without a telephony manager, the listener is kept but never registered for
                // updates.
                if (telephonyManager != null) {
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);
                }
            }
        });
    }

    /**
     * Reverses registerReceivers. If it runs before the posted runnable, mServiceStatusListener is
     * still null and no listener is removed.
     */
    public void unregisterReceivers() {
        ReportManagerAPI.trace(TAG, "unregisterReceivers");
        WclDefaultSMSPackageChanged.unsubscribe(mSmsPackageChangedCallback);
        mNetworkManager.unregisterReceiver();
        COMLibApp.unregister(mShutdownReceiver);
        COMLibApp.unregister(mScreenReceiver);
        mPowerMonitor.unregisterReceiver();
        // Read once into a local because the volatile field can be set by the handler's thread.
        ServiceStatusListener listener = mServiceStatusListener;
        ITelephonyManager telephonyManager = mDeviceController.getTelephonyManager();
        if (listener != null && telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // The parts
    // ---------------------------------------------------------------------------------------------

    public DeviceController deviceController() {
        return mDeviceController;
    }

    public NetworkManager network() {
        return mNetworkManager;
    }

    /**
     * Synchronized lazy creation: the module is built on first request with the device controller
     * and reused after that.
     */
    public synchronized MmsModule mmsModule() {
        if (mMmsModule == null) {
            mMmsModule = new MmsModule(mContext, mDeviceController);
        }
        return mMmsModule;
    }

    public synchronized SMSModule smsModule() {
        if (mSmsModule == null) {
            mSmsModule = new SMSModule(mContext, mDeviceController);
        }
        return mSmsModule;
    }

    // ---------------------------------------------------------------------------------------------
    // Device information and its reload
    // ---------------------------------------------------------------------------------------------

    /**
     * Reads the device configuration and the SIM cards again; the callback hears when the hard SIMs
     * are read, and then the subscribers of subscribeDeviceInfoReloadRequired.
     */
    public void reloadDeviceInfo(ReloadedHardSIMsCallback callback) {
        ReportManagerAPI.info(TAG, "reloadDeviceInfo");
        // Re-initialises the same controller object, which the parts built from it still hold.
        // Subscribers below are then told to re-read whatever they derived from it.
        mDeviceController.init(mContext, jniGetDeviceConfig(), callback);
        // Subscribers are copied under the lock and called outside it, so a callback may subscribe
        // or unsubscribe without deadlock or a ConcurrentModificationException.
        ArrayList<ReloadDeviceInfoCallback> callbacks;
        synchronized (sReloadDeviceInfoCallbacks) {
            callbacks = new ArrayList<>(sReloadDeviceInfoCallbacks);
        }
        // Called in subscription order on the thread that asked for the reload.
        for (ReloadDeviceInfoCallback reloadCallback : callbacks) {
            reloadCallback.onRequireDeviceInfoReload();
        }
    }

    /**
     * Subscribing a callback that is already present, as judged by equals, leaves a single entry,
     * so it is called once per reload.
     */
    public static void subscribeDeviceInfoReloadRequired(ReloadDeviceInfoCallback callback) {
        synchronized (sReloadDeviceInfoCallbacks) {
            if (!sReloadDeviceInfoCallbacks.contains(callback)) {
                sReloadDeviceInfoCallbacks.add(callback);
            }
        }
    }

    /**
     * Removing a callback that was never subscribed does nothing.
     */
    public static void unsubscribeDeviceInfoReloadRequired(ReloadDeviceInfoCallback callback) {
        synchronized (sReloadDeviceInfoCallbacks) {
            sReloadDeviceInfoCallbacks.remove(callback);
        }
    }

    /**
     * Asks the device controller for its telephony manager on each call, so a reload is picked up.
     */
    public List<SIMSlotInfo> getSIMSlotInfoList() {
        return mDeviceController.getTelephonyManager().getSIMSlotInfoList();
    }

    /**
     * @return the state of the slot's SIM, STATE_ABSENT when the slot is unknown
     */
    public SIMSlotInfo.SIMState getSIMSlotState(int slotIndex) {
        // An unknown slot index gives no SIMSlotInfo, and reporting it as absent lets callers
        // handle both cases alike.
        SIMSlotInfo info = mDeviceController.getTelephonyManager().getSIMSlotInfo(slotIndex);
        return info == null ? SIMSlotInfo.SIMState.STATE_ABSENT : info.getState();
    }

    /**
     * @return the slot index of the SIM behind a phone account, -1 when it is not a SIM's
     */
    @SuppressLint("MissingPermission")
    public static int getSlotIdFromPhoneAccount(Context context, PhoneAccount phoneAccount) {
        // A missing account or handle cannot name a SIM.
        if (phoneAccount == null || phoneAccount.getAccountHandle() == null) {
            return SIMSlotInfo.INVALID_SLOT_ID;
        }
        // From Android R the handle maps straight to a subscription and then to a slot. A failure
        // at either step falls through to the id matching below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int subId = telephonyManager.getSubscriptionId(phoneAccount.getAccountHandle());
            if (subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                int slotIndex = SubscriptionManager.getSlotIndex(subId);
                if (slotIndex != SubscriptionManager.INVALID_SIM_SLOT_INDEX) {
                    return slotIndex;
                }
            }
        }
        // Telephony's phone accounts are named by the SIM's ICCID, or on some devices by its
        // subscription id.
        String accountId = phoneAccount.getAccountHandle().getId();
        // An empty id cannot match any subscription.
        if (TextUtils.isEmpty(accountId)) {
            return SIMSlotInfo.INVALID_SLOT_ID;
        }
        // The first active subscription whose ICCID, or whose subscription id as text, equals the
        // account id gives the slot; an account id of "3" matches subscription 3.
        try {
            SubscriptionManager subscriptionManager =
                    (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptions != null) {
                for (SubscriptionInfo subscription : subscriptions) {
                    if (accountId.equals(subscription.getIccId())
                            || accountId.equals(String.valueOf(subscription.getSubscriptionId()))) {
                        return subscription.getSimSlotIndex();
                    }
                }
            }
        } catch (SecurityException e) {
            ReportManagerAPI.warn(TAG, "getSlotIdFromPhoneAccount | no permission to read the subscriptions");
        }
        return SIMSlotInfo.INVALID_SLOT_ID;
    }

    public int getDefaultDataSlotId() {
        // From Android Q, the default data subscription is mapped to its slot, and an unmapped one
        // gives INVALID_SLOT_ID. Older versions answer slot 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int slotIndex = SubscriptionManager.getSlotIndex(SubscriptionManager.getDefaultDataSubscriptionId());
            return slotIndex == SubscriptionManager.INVALID_SIM_SLOT_INDEX ? SIMSlotInfo.INVALID_SLOT_ID : slotIndex;
        }
        return 0;
    }

    /**
     * The device identifier for the engine: the slot's IMEI (or its MEID when there is no IMEI and
     * replaceUnavailableImeiByMeid) when the platform gives it, else an identifier made once and
     * kept: per account, or one for every account when forceRecycling.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId(int slotIndex, int accountId, boolean replaceUnavailableImeiByMeid, boolean forceRecycling) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei and getMeid exist from Android O; older versions go straight to the stored
            // identifier.
            if (telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = telephonyManager.getImei(slotIndex);
                if (TextUtils.isEmpty(deviceId) && replaceUnavailableImeiByMeid) {
                    deviceId = telephonyManager.getMeid(slotIndex);
                }
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            ReportManagerAPI.debug(TAG, "getDeviceId | no IMEI | " + e.getMessage());
        }
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // With account 2 and no forceRecycling, the key is "device_id_2", so each account keeps
        // its own UUID; with forceRecycling, all accounts share "device_id".
        return storedId(forceRecycling ? PREF_DEVICE_ID : PREF_DEVICE_ID + "_" + accountId);
    }

    public String getApplicationUniqueID() {
        return storedId(PREF_APPLICATION_UNIQUE_ID);
    }

    /**
     * Synchronized so that two first calls for one key cannot generate and store two different
     * UUIDs. apply writes to disk later, but later reads already see the new value in memory.
     */
    private synchronized String storedId(String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(key, id).apply();
        }
        return id;
    }

    public String getApplicationPackageName() {
        return mContext.getPackageName();
    }

    public String getApplicationFilesDir() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * Absolute path inside the application's database directory; the file does not have to exist.
     */
    public String getDefaultDBPath(String dbName) {
        return mContext.getDatabasePath(dbName).getAbsolutePath();
    }

    public String getDeviceFirmware() {
        return Build.DISPLAY;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getHardwareVendor() {
        return Build.MANUFACTURER;
    }

    public String getHardwareModel() {
        return Build.HARDWARE;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getOSAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * BCP 47 tag of the default locale, for example "en-US".
     */
    public String getOSLocale() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Milliseconds since boot, including time spent in deep sleep.
     */
    public long getUpTime() {
        return SystemClock.elapsedRealtime();
    }

    public Pair<Integer, Integer> getDisplayPixelMetrics() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Width first, as the current resources give the display size.
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * @return the rotation of the default display, a Surface.ROTATION_* value
     */
    public int getDeviceOrientation() {
        DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        // With no display manager or no default display, the answer is 0, the same value as an
        // unrotated display.
        return display == null ? 0 : display.getRotation();
    }

    /**
     * @return 1 for a tablet (smallest width of 600dp or more), 0 for a phone
     */
    public int getDeviceType() {
        Configuration configuration = mContext.getResources().getConfiguration();
        // A smallest width of 720dp gives 1; 411dp gives 0.
        return configuration.smallestScreenWidthDp >= 600 ? 1 : 0;
    }

    /**
     * @param featureType the index of the feature in SYSTEM_FEATURES; any other is unsupported
     */
    public boolean isSystemFeatureSupported(int featureType) {
        // Index 4 asks about FEATURE_WIFI; -1 and 7 are outside the seven entries and give false.
        if (featureType < 0 || featureType >= SYSTEM_FEATURES.length) {
            return false;
        }
        return mContext.getPackageManager().hasSystemFeature(SYSTEM_FEATURES[featureType]);
    }

    public boolean isVoiceCapable() {
        // Answered by the device layer's telephony manager rather than the system one.
        return mDeviceController.getTelephonyManager().isVoiceCapable();
    }

    /**
     * SMS and MMS need a telephony radio that can send SMS.
     */
    public boolean isXMSAvailable() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Both the telephony feature and the radio's SMS capability must be present; a missing
        // telephony service gives false.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && telephonyManager != null && telephonyManager.isSmsCapable();
    }

    // ---------------------------------------------------------------------------------------------
    // Default applications and permissions
    // ---------------------------------------------------------------------------------------------

    public String getDefaultSmsPackage() {
        // Null when the system has no default SMS application.
        return Telephony.Sms.getDefaultSmsPackage(mContext);
    }

    public DefaultSmsApp getDefaultSmsApp() {
        String defaultSmsPackage = getDefaultSmsPackage();
        if (defaultSmsPackage == null) {
            return DefaultSmsApp.NONE;
        }
        // Compared with this application's own package name.
        return defaultSmsPackage.equals(mContext.getPackageName()) ? DefaultSmsApp.THIS_APP : DefaultSmsApp.OTHER_APP;
    }

    public String getDefaultDialerPackage() {
        TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        // Null when there is no telecom service.
        return telecomManager == null ? null : telecomManager.getDefaultDialerPackage();
    }

    public boolean isDefaultPhoneApp() {
        // Called on this package's name, so a null dialer package gives false rather than
        // throwing.
        return mContext.getPackageName().equals(getDefaultDialerPackage());
    }

    /**
     * @param permissionType a PermissionManager.PERMISSION_* value
     */
    public boolean hasPermission(int permissionType) {
        return mPermissionManager.isPermissionGranted(permissionType);
    }

    /**
     * Reads the runtime permissions again; the engine hears of those granted since.
     */
    public void forcePermissionCheck() {
        mPermissionManager.updatePermissions();
    }

    // ---------------------------------------------------------------------------------------------
    // Application, power and screen state
    // ---------------------------------------------------------------------------------------------

    public boolean isAppForeground() {
        return mAppStateMonitor.isForeground();
    }

    /**
     * @return whether the system holds the application as inactive (app standby)
     */
    public boolean isAppStandby() {
        // App standby and isAppInactive start at Android M, so earlier versions never report
        // standby.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        return usageStatsManager != null && usageStatsManager.isAppInactive(mContext.getPackageName());
    }

    /**
     * @return the application's standby bucket (UsageStatsManager.STANDBY_BUCKET_*); active before
     * Android P, which has no buckets
     */
    public static int getAppBucket(Context context) {
        // Standby buckets start at Android P. Earlier versions and a missing service count as
        // active, the least restricted bucket.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return UsageStatsManager.STANDBY_BUCKET_ACTIVE;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return usageStatsManager == null ? UsageStatsManager.STANDBY_BUCKET_ACTIVE : usageStatsManager.getAppStandbyBucket();
    }

    public boolean isDeviceIdle() {
        return mPowerMonitor.isDeviceIdle();
    }

    public boolean isPowerConnected() {
        return mPowerMonitor.isPowerConnected();
    }

    /**
     * @param isPSM false: an application exempt from battery optimizations is not restricted by
     *              power save, so power save counts only for one that is not exempt
     */
    public boolean isPowerSaveMode(boolean isPSM) {
        boolean powerSaveMode = mPowerMonitor.isPowerSaveMode();
        // The raw state is returned when power save is off, when isPSM asks for it directly, or
        // before Android M, which has no battery-optimization exemption.
        if (!powerSaveMode || isPSM || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return powerSaveMode;
        }
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // With power save on and isPSM false, an exempt application gets false and a non-exempt
        // one true; a missing PowerManager counts as not exempt.
        return powerManager == null || !powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName());
    }

    /**
     * @param isAutomatic whether the engine asks on its own rather than for a user action; the
     *                    answer is the system's data saver for the application either way
     */
    public boolean isDataSaveMode(boolean isAutomatic) {
        return mNetworkManager.isDataSaveMode();
    }

    public void onScreenStateChanged(boolean screenOn) {
        // Passed to the engine unchanged.
        JniPlatformService.onScreenStateChanged(screenOn);
    }

    // ---------------------------------------------------------------------------------------------
    // Cellular network, service state and calls
    // ---------------------------------------------------------------------------------------------

    public ServiceState getServiceState() {
        ServiceStatusListener listener = mServiceStatusListener;
        // Until the listener exists, the device is reported as in service.
        return listener == null ? ServiceState.IN_SERVICE : listener.getState();
    }

    public void onServiceStateChanged(ServiceState serviceState) {
        // Logs each state and hands it to the engine unchanged.
        ReportManagerAPI.info(TAG, "onServiceStateChanged | state=" + serviceState);
        JniPlatformService.onServiceStateChangedCallback(serviceState);
    }

    public static void subscribeServiceStateChangedEvent(ServiceStateChangedEventCallback callback) {
        // The presence check and the JNI subscribe share the map's lock, so a callback is
        // subscribed with the engine at most once. The engine's id is kept for unsubscribing.
        synchronized (sServiceStateChangedSubscriptions) {
            if (sServiceStateChangedSubscriptions.containsKey(callback))
                return;
            long subscriptionId = JniPlatformService.jniSubscribeServiceStateChangedEvent(callback);
            sServiceStateChangedSubscriptions.put(callback, subscriptionId);
        }
    }

    public static void unsubscribeServiceStateChangedEvent(ServiceStateChangedEventCallback callback) {
        synchronized (sServiceStateChangedSubscriptions) {
            // Removing first means a second unsubscribe finds no id and never reaches the engine.
            Long subscriptionId = sServiceStateChangedSubscriptions.remove(callback);
            if (subscriptionId == null)
                return;
            JniPlatformService.jniUnsubscribeServiceStateChangedEvent(subscriptionId);
        }
    }

    public static void subscribeSIMSlotInfoChangedEvent(SIMSlotInfoChangedEventCallback callback) {
        // The same scheme as the service-state subscriptions, with this map as its own lock.
        synchronized (sSIMSlotInfoChangedSubscriptions) {
            if (sSIMSlotInfoChangedSubscriptions.containsKey(callback))
                return;
            long subscriptionId = JniPlatformService.jniSubscribeSIMSlotInfoChangedEvent(callback);
            sSIMSlotInfoChangedSubscriptions.put(callback, subscriptionId);
        }
    }

    public static void unsubscribeSIMSlotInfoChangedEvent(SIMSlotInfoChangedEventCallback callback) {
        synchronized (sSIMSlotInfoChangedSubscriptions) {
            // The same removal-first rule: an unknown callback never reaches the engine.
            Long subscriptionId = sSIMSlotInfoChangedSubscriptions.remove(callback);
            if (subscriptionId == null)
                return;
            JniPlatformService.jniUnsubscribeSIMSlotInfoChangedEvent(subscriptionId);
        }
    }

    public boolean isCellularNetworkRoaming() {
        // Roaming state of the telephony manager's default subscription, as the device layer
        // answers it.
        return mDeviceController.getTelephonyManager().isNetworkRoaming();
    }

    public boolean isCellularNetworkRoaming(int simSlotIndex) {
        return mDeviceController.getTelephonyManager().isNetworkRoaming(simSlotIndex);
    }

    /**
     * @return the mobile country code of the network the slot is registered on, null when unknown
     */
    public String getNetworkMCC(int slotIndex) {
        String operator = mDeviceController.getTelephonyManager().getNetworkOperator(slotIndex);
        // The operator string is the MCC followed by the MNC, so "310260" gives "310". Fewer than
        // five characters cannot hold both, and the answer is then null.
        return operator == null || operator.length() < 5 ? null : operator.substring(0, 3);
    }

    public String getNetworkMNC(int slotIndex) {
        String operator = mDeviceController.getTelephonyManager().getNetworkOperator(slotIndex);
        // Everything after the three-digit MCC: "310260" gives "260", and "23415" gives "15".
        return operator == null || operator.length() < 5 ? null : operator.substring(3);
    }

    public String getSimOperatorMCCForSimSlotIndex(int simSlotIndex) {
        String operator = mDeviceController.getTelephonyManager().getSIMOperator(simSlotIndex);
        // The same split applied to the SIM's home operator instead of the network it is
        // registered on.
        return operator == null || operator.length() < 5 ? null : operator.substring(0, 3);
    }

    /**
     * @return the registered serving cell, null when there is none or no permission to read it
     */
    public CellIdInfo getCellIdInfo() {
        List<CellInfo> cells;
        try {
            // getAllCellInfo needs location permission and throws SecurityException without it.
            cells = mDeviceController.getTelephonyManager().getAllCellInfo();
        } catch (SecurityException e) {
            ReportManagerAPI.warn(TAG, "getCellIdInfo | no permission");
            return null;
        }
        if (cells == null) {
            return null;
        }
        // Only registered cells are serving cells. The first registered cell of a handled
        // technology is returned, so with two SIMs the order of the list decides.
        for (CellInfo cell : cells) {
            if (!cell.isRegistered()) {
                continue;
            }
            // LTE cells report a tracking area code in place of a location area code.
            if (cell instanceof CellInfoLte) {
                CellIdentityLte identity = ((CellInfoLte) cell).getCellIdentity();
                // From Android P the string getters keep leading zeros; before that only the int
                // getters exist, and mcc and mnc rebuild the text.
                return new CellIdInfo(mcc(identity.getMcc(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? identity.getMccString() : null),
                        mnc(identity.getMnc(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? identity.getMncString() : null),
                        identity.getTac(), identity.getCi());
            }
            if (cell instanceof CellInfoGsm) {
                CellIdentityGsm identity = ((CellInfoGsm) cell).getCellIdentity();
                return new CellIdInfo(mcc(identity.getMcc(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? identity.getMccString() : null),
                        mnc(identity.getMnc(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? identity.getMncString() : null),
                        identity.getLac(), identity.getCid());
            }
            if (cell instanceof CellInfoWcdma) {
                CellIdentityWcdma identity = ((CellInfoWcdma) cell).getCellIdentity();
                return new CellIdInfo(mcc(identity.getMcc(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? identity.getMccString() : null),
                        mnc(identity.getMnc(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? identity.getMncString() : null),
                        identity.getLac(), identity.getCid());
            }
            // NR cell identities exist from Android Q, and there their codes are given only as
            // strings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cell instanceof CellInfoNr) {
                // CellInfoNr.getCellIdentity is declared with the base CellIdentity type, hence
                // the cast.
                CellIdentityNr identity = (CellIdentityNr) ((CellInfoNr) cell).getCellIdentity();
                return new CellIdInfo(identity.getMccString(), identity.getMncString(), identity.getTac(), identity.getNci());
            }
        }
        // Also reached when the list holds only unregistered cells, or only technologies not
        // handled above, such as CDMA.
        return null;
    }

    /**
     * Integer.MAX_VALUE is the platform's "unavailable" value for the int getters and becomes
     * null. Other values are zero-padded to three digits, so 1 gives "001".
     */
    private static String mcc(int value, String text) {
        if (text != null) {
            return text;
        }
        return value == Integer.MAX_VALUE ? null : String.format(Locale.US, "%03d", value);
    }

    /**
     * Padded to two digits, so 5 gives "05" and 310 stays "310". An int cannot tell "05" from
     * "005", which is why the string form wins when present.
     */
    private static String mnc(int value, String text) {
        if (text != null) {
            return text;
        }
        return value == Integer.MAX_VALUE ? null : String.format(Locale.US, "%02d", value);
    }

    public CellularData.CellularCallState getCellularCallState() {
        return mDeviceController.getTelephonyManager().getCallState();
    }

    /**
     * Phone-state changes and outgoing calls each reach their own receiver of the call manager;
     * unregisterCellularCallReceiver removes the same two.
     */
    public void registerCellularCallReceiver() {
        COMLibApp.register(mCellularCallManager.getCellularCallReceiver(),
                new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        COMLibApp.register(mCellularCallManager.getOutgoingCellularCallReceiver(),
                new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
    }

    public void unregisterCellularCallReceiver() {
        COMLibApp.unregister(mCellularCallManager.getCellularCallReceiver());
        COMLibApp.unregister(mCellularCallManager.getOutgoingCellularCallReceiver());
    }

    public void registerDataSMSReceiver(int port) {
        // The device controller is passed along with the port to DataSMSReceiver, which keeps the
        // port bookkeeping.
        DataSMSReceiver.registerPort(mDeviceController, port);
    }

    public void unregisterDataSMSReceiver(int port) {
        DataSMSReceiver.unregisterPort(port);
    }

    // ---------------------------------------------------------------------------------------------
    // Location
    // ---------------------------------------------------------------------------------------------

    /**
     * The most accurate last fix of the providers, among those not older than minTime ms; the
     * newest one when none is that recent. When no fix is recent enough, a single update is asked
     * of the first enabled provider, so that a later call has one.
     *
     * @param locationUpdatesInterval unused by this platform: no updates are kept running
     * @return null when no provider has a fix
     */
    public LocationInfo getLastBestLocation(LocationProvider providerType, long minTime,
                                            int locationUpdatesInterval, boolean isFineLocation) {
        // Providers are listed in preference order. The order breaks ties below and picks which
        // enabled provider is asked for an update.
        List<String> providers = new ArrayList<>();
        if (providerType == LocationProvider.GPS) {
            providers.add(LocationManager.GPS_PROVIDER);
        } else if (providerType == LocationProvider.NETWORK) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        } else if (isFineLocation) {
            providers.add(LocationManager.GPS_PROVIDER);
            providers.add(LocationManager.NETWORK_PROVIDER);
        } else {
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.GPS_PROVIDER);
        }

        // Wall-clock time, because Location.getTime is in milliseconds since the epoch.
        long now = System.currentTimeMillis();
        Location best = null;
        Location newest = null;
        for (String provider : providers) {
            Location location = mLocationHelper.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            // Only a strictly newer location replaces the current one, so on equal times the
            // earlier provider in the list is kept.
            if (newest == null || location.getTime() > newest.getTime()) {
                newest = location;
            }
            // With minTime 60000, a reading 30 s old at 20 m accuracy beats one 10 s old at 50 m,
            // since a smaller accuracy value is more precise. On equal accuracy the earlier
            // provider wins.
            if (now - location.getTime() <= minTime
                    && (best == null || location.getAccuracy() < best.getAccuracy())) {
                best = location;
            }
        }
        // When nothing is recent enough, an update is requested and the newest stale location, or
        // null, is returned at once without waiting.
        if (best == null) {
            for (String provider : providers) {
                if (mLocationHelper.isProviderEnabled(provider)) {
                    // The listener only logs the arrival; nothing here waits for the new location.
                    mLocationHelper.requestSingleUpdate(provider, new android.location.LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            ReportManagerAPI.trace(TAG, "getLastBestLocation | new fix");
                        }
                    }, COMLibApp.getLooper());
                    // Only the first enabled provider in preference order is asked.
                    break;
                }
            }
            best = newest;
        }
        return best == null ? null : new LocationInfo(best);
    }

    // ---------------------------------------------------------------------------------------------
    // Audio, vibration and media
    // ---------------------------------------------------------------------------------------------

    public String getRingtoneFilePath(String ringtoneName) {
        return RingtoneHelper.getRingtoneFilePath(mContext, ringtoneName);
    }

    public void startVibrating(boolean repeat) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // Android's repeat index: 0 loops the pattern from its first entry, and -1 plays it once.
        int repeatIndex = repeat ? 0 : -1;
        // VibrationEffect exists from Android O; older versions use the pattern overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, repeatIndex));
        } else {
            vibrator.vibrate(VIBRATION_PATTERN, repeatIndex);
        }
    }

    public void stopVibrating() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Cancels any ongoing vibration, including a looping one started by startVibrating.
            vibrator.cancel();
        }
    }

    public boolean isSpeakerphoneOn() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isSpeakerphoneOn();
    }

    public void setSpeakerphoneOn(boolean on) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    public int getMaxSpeakerLevel() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Maximum of the voice-call stream; 0 when there is no audio service.
        return audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * @return 0: the platform has no microphone level to set
     */
    public int getMaxMicLevel() {
        return 0;
    }

    /**
     * Fixed answers: this platform applies none of the audio quirks.
     */
    public boolean useAudioTrackQuirk() {
        return false;
    }

    public boolean useAudioRecordQuirk() {
        return false;
    }

    public boolean hasLowLatencyQuirk() {
        return false;
    }

    public List<String> getOMXDecoderWhitelist() {
        // The list holds hardware decoder names of any naming scheme, not only names beginning
        // with OMX.
        return hardwareCodecs(false);
    }

    public List<String> getOMXEncoderWhitelist() {
        return hardwareCodecs(true);
    }

    /**
     * The names of the device's own (not software) codecs of the kind asked.
     */
    private static List<String> hardwareCodecs(boolean encoders) {
        List<String> names = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoders) {
                continue;
            }
            // From Android Q the platform flags hardware acceleration itself. Before that, names
            // with the platform's software prefixes count as software and every other name as
            // hardware.
            boolean hardware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? info.isHardwareAccelerated()
                    : !info.getName().startsWith("OMX.google.") && !info.getName().startsWith("c2.android.");
            if (hardware) {
                names.add(info.getName());
            }
        }
        return names;
    }

    // ---------------------------------------------------------------------------------------------
    // Text
    // ---------------------------------------------------------------------------------------------

    /**
     * @return the bytes decoded with the charset, null when the charset is unknown
     */
    public String getUTF16String(byte[] bytes, String toCharset) {
        try {
            // Charset.forName throws IllegalArgumentException, or a subclass of it, for an
            // unknown, malformed or null name, so all of these give null. Bytes that are invalid
            // in the charset are replaced, not rejected.
            return new String(bytes, Charset.forName(toCharset));
        } catch (IllegalArgumentException e) {
            ReportManagerAPI.warn(TAG, "getUTF16String | unknown charset " + toCharset);
            return null;
        }
    }

    public String getUnicodeNormalization(String text) {
        // NFC composes characters: "e" followed by a combining acute accent becomes the single
        // character "é".
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /**
     * Splits encoded text into its characters: the bytes, decoded with the charset, give one entry
     * per character (code point), each encoded again with the charset.
     *
     * @return null when the charset is unknown
     */
    public List<byte[]> getStringChars(byte[] bytes, String charset) {
        Charset cs;
        try {
            cs = Charset.forName(charset);
        } catch (IllegalArgumentException e) {
            ReportManagerAPI.warn(TAG, "getStringChars | unknown charset " + charset);
            return null;
        }
        // Bytes that do not decode become replacement characters, which are then encoded as the
        // charset's replacement bytes.
        String text = new String(bytes, cs);
        List<byte[]> chars = new ArrayList<>();
        // Steps by code point rather than by char, so a surrogate pair stays together. In UTF-8,
        // "a", "€" and U+1F600 give entries of 1, 3 and 4 bytes.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int length = Character.charCount(codePoint);
            // CharBuffer.wrap takes start and end indices, so exactly this code point's one or two
            // chars are encoded.
            ByteBuffer encoded = cs.encode(CharBuffer.wrap(text, i, i + length));
            // remaining() is the encoded length; the buffer's backing array can be larger, so the
            // bytes are copied out.
            byte[] charBytes = new byte[encoded.remaining()];
            encoded.get(charBytes);
            chars.add(charBytes);
            i += length;
        }
        return chars;
    }
}

/*
 * Answers questions about the device's state and lets callers subscribe to system events, all
 * through one process-wide object that uses the COMLibApp context. A static initializer records
 * once whether telephony and mobile data exist. Most queries read a system service on each call,
 * but the keyguard manager, the device type and the two headset controllers are created lazily and
 * cached. Each subscribe method adds a listener to a copy-on-write list and registers one shared
 * receiver or observer when the first listener arrives. The matching unsubscribe method removes
 * that receiver when the last listener leaves, so the next subscribe registers a fresh one.
 */
package sg.caltevia.tpg4gvoice.utils

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.ContentObserver
import android.graphics.Point
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Parcelable
import android.os.PowerManager
import android.os.StatFs
import android.provider.Settings
import android.view.View
import android.view.WindowInsets
import android.view.autofill.AutofillManager

import androidx.annotation.RequiresApi
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.sdk.platform.PlatformService

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import sg.caltevia.tpg4gvoice.WmcApplication

import unnamed.BluetoothEnableTask
import unnamed.BluetoothPermissionListener
import unnamed.CompatUtils
import unnamed.CoreUtils
import unnamed.ConnectivityNotifier
import unnamed.DeviceEventTask
import unnamed.ErrorReporter
import unnamed.LogHelper
import unnamed.LogUtils
import unnamed.Logs
import unnamed.PermissionUtils
import unnamed.PermissionsManager
import unnamed.PreferencesManager
import unnamed.SettingChangeListener
import unnamed.SimCardUtils
import unnamed.ThreadManager
import unnamed.UiLog
import unnamed.WmcTask

/**
 * Class for device information retrieving.
 */
@Suppress("unused")
object DeviceUtils {

    // <editor-fold desc="Public objects" defaultstate="collapsed">
    interface ScreenOffListener {
        @UiThread
        fun onScreenOff()
    }

    interface UiRefreshListener {
        @UiThread
        fun onUiRefresh()
    }

    interface ChargerListener {
        /**
         * The charger receiver calls this directly on the thread that delivers the broadcast,
         * passing the raw EXTRA_PLUGGED value, and only when that value differs from
         * chargerPlugged.
         */
        @UiThread
        fun onChargerStateChanged(connectionStatus: Int)
    }

    interface ConnectivityListener {
        /**
         * The connectivity receiver works out a connected flag and a reconnecting flag and hands
         * both to ConnectivityNotifier, which runs on a ThreadManager task. The connected flag is
         * the one that maps to the first parameter.
         */
        @WorkerThread
        fun onConnectivityChanged(isStartingToConnect: Boolean, isReconnecting: Boolean)
    }

    interface AirplaneModeListener {
        /**
         * The airplane-mode receiver does not call this itself. It passes the resolved state to a
         * DeviceEventTask that runs on ThreadManager.
         */
        @WorkerThread
        fun onAirplaneModeChanged(isEnabled: Boolean)
    }

    interface MobileDataSwitchListener {
        /**
         * The mobile-data observer resolves the switch state with isMobileDataSwitchEnabled and
         * passes it to a DeviceEventTask that runs on ThreadManager.
         */
        @WorkerThread
        fun onMobileDataChanged(isEnabled: Boolean)
    }

    interface UiUpdateListener {
        @UiThread
        fun onUiUpdate()
    }

    /**
     * Has source retention only, so it is gone after compilation and cannot be read at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ChargerStatus
    // </editor-fold>

    // <editor-fold desc="Private objects" defaultstate="collapsed">
    @JvmField
    var keyguardManager: KeyguardManager? = null

    /**
     * Monitor for the double-checked creation of wiredHeadsetController in
     * isWiredHeadsetConnected, so that only one HeadsetWiredController is built even when threads
     * race.
     */
    @JvmField
    val wiredLock = Any()
    /**
     * Monitor for the double-checked creation of bluetoothHeadsetController in
     * isBluetoothHeadsetConnected.
     */
    @JvmField
    val bluetoothLock = Any()

    /**
     * Added to PermissionsManager under BLUETOOTH_CONNECT on Android S and later, in the same
     * locked block that first creates the Bluetooth controller, so it is added at most once per
     * controller.
     */
    @JvmField
    val bluetoothPermissionListener: SettingChangeListener = BluetoothPermissionListener.INSTANCE

    /**
     * Volatile so the double-checked creation in isWiredHeadsetConnected publishes the new
     * controller to other threads. While it is null, the media-button and wired-headset subscribe
     * and unsubscribe methods return without doing anything.
     */
    @Volatile
    @JvmField
    var wiredHeadsetController: HeadsetWiredController? = null

    /**
     * Volatile for the same double-checked creation in isBluetoothHeadsetConnected. While it is
     * null, the Bluetooth subscribe and unsubscribe calls do nothing and enableBluetoothHeadset
     * logs an error.
     */
    @Volatile
    @JvmField
    var bluetoothHeadsetController: HeadsetBluetoothController? = null

    /**
     * Null until the first charger subscriber arrives, then created and registered once on the
     * application context.
     */
    @JvmField
    var chargerReceiver: BroadcastReceiver? = null
    /**
     * Registered with the first connectivity subscriber and unregistered and reset to null when
     * the list empties.
     */
    @JvmField
    var connectivityReceiver: BroadcastReceiver? = null
    @JvmField
    var headsetPlugReceiver: BroadcastReceiver? = null
    @JvmField
    var screenOffReceiver: BroadcastReceiver? = null
    @JvmField
    var screenUnlockReceiver: BroadcastReceiver? = null
    @JvmField
    var powerReceiver: BroadcastReceiver? = null

    /**
     * Has the same lifecycle as connectivityReceiver, driven by airplaneModeListeners.
     */
    @JvmField
    var airplaneModeReceiver: BroadcastReceiver? = null
    /**
     * Registered with the first mobile-data subscriber and unregistered and cleared when the last
     * one leaves.
     */
    @JvmField
    var mobileDataObserver: ContentObserver? = null

    /**
     * Copy-on-write lists let receivers iterate a snapshot on their own thread while subscribers
     * are added or removed. Each subscribe method checks contains before adding, so a listener
     * that subscribes twice is stored once.
     */
    @JvmField
    var uiUpdateListeners: MutableList<UiUpdateListener> = CopyOnWriteArrayList()
    @JvmField
    var uiRefreshListeners: MutableList<UiRefreshListener> = CopyOnWriteArrayList()
    @JvmField
    var screenOffListeners: MutableList<ScreenOffListener> = CopyOnWriteArrayList()
    @JvmField
    var chargerListeners: MutableList<ChargerListener> = CopyOnWriteArrayList()
    @JvmField
    var connectivityListeners: MutableList<ConnectivityListener> = CopyOnWriteArrayList()
    @JvmField
    var airplaneModeListeners: MutableList<AirplaneModeListener> = CopyOnWriteArrayList()
    @JvmField
    var mobileDataSwitchListeners: MutableList<MobileDataSwitchListener> = CopyOnWriteArrayList()
    // </editor-fold>

    // <editor-fold desc="Private Fields" defaultstate="collapsed">
    private const val TAG = "DeviceUtils"

    /**
     * Codes stored in deviceType. UNKNOWN means not yet resolved, and getDeviceType replaces it
     * with one of the other two on first use.
     */
    private const val DEVICE_TYPE_UNKNOWN = 0
    private const val DEVICE_TYPE_SMARTPHONE = 1
    private const val DEVICE_TYPE_TABLET = 2

    /**
     * Cached by getDeviceType. It stays UNKNOWN until the first call, after which it never returns
     * to UNKNOWN.
     */
    @JvmField
    var deviceType = DEVICE_TYPE_UNKNOWN
    @JvmField
    var hasTelephony = false
    @JvmField
    var hasMobileData = false
    /**
     * The last plug value sent to charger listeners. It starts at -1, which is also the default
     * when the extra is missing, so a broadcast without EXTRA_PLUGGED is ignored at first. A first
     * broadcast with 0 (on battery) differs from -1, so 0 is forwarded.
     */
    @JvmField
    var chargerPlugged = -1
    // </editor-fold>

    init {
        Locale("en")
        val debugMode = WmcApplication.debugMode
        // Runs once, on first access to DeviceUtils, so the COMLibApp context must already be
        // available by then.
        val hasTelephonyFeature = COMLibApp.getContext().packageManager
            .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        hasTelephony = hasTelephonyFeature
        hasMobileData = hasTelephonyFeature
        // A device without the telephony feature can still have a mobile network. In that case
        // hasMobileData comes from whether ConnectivityManager reports a TYPE_MOBILE network
        // entry, and it stays false if the service is missing.
        if (!hasTelephonyFeature) {
            val cm = COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (cm != null) {
                hasMobileData = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
            }
        }
        UiLog.debug(TAG, "staticInit", StringBuilder("HasTelephony: ").append(hasTelephony).append(" | HasMobileData: ").append(hasMobileData).toString())
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun isAutofillServiceAvailable(context: Context): Boolean {

        // Requires Android O. It returns false when the device has no AutofillManager or autofill
        // is turned off for the current user, and logs which case applied.
        val afm = context.getSystemService(AutofillManager::class.java)
        if (afm == null) {
            UiLog.debug(TAG, "isAutofillServiceAvailable", "AutoFill Manager not available for this device.")
            return false
        }
        if (!afm.isEnabled) {
            UiLog.debug(TAG, "isAutofillServiceAvailable", "AutoFill Manager not enabled for this user.")
            return false
        }
        return true
    }

    /**
     * Returns true if the current device is the primary device, false if it is the secondary device.
     */
    @JvmStatic
    @Suppress("CascadeIf")
    fun isPrimaryDevice(): Boolean {
        var primary = false
        // Any stored value other than 0 or 1 returns false. For example, a value of 2 gives false
        // even on a device with telephony.
        val primaryMode = PreferencesManager.getDefaultInstance().getInt("primary_device_mode", 0)
        // 0 follows telephony support, 1 forces primary
        if (primaryMode == 0) {
            primary = hasTelephony
        } else if (primaryMode == 1) {
            primary = true
        }
        return primary
    }

    /**
     * Returns true if the given SSID is the placeholder reported when the real SSID is not available.
     *
     * @param wifiSsid SSID to check.
     */
    @JvmStatic
    fun isUnknownSsid(wifiSsid: String?): Boolean {
        val unknownSsid = "<unknown ssid>"
        // The match is only honoured on O_MR1 and later. On older releases this returns false even
        // if the string is identical.
        return CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O_MR1) && (unknownSsid == wifiSsid)
    }

    /**
     * Returns true if the keyguard (lock screen) is on,
     * false if the device is unlocked
     */
    @JvmStatic
    fun isKeyguardLocked(): Boolean {

        // The KeyguardManager is fetched on the first call and reused by every later call.
        if (keyguardManager == null) {
            val debugMode = WmcApplication.debugMode
            keyguardManager = COMLibApp.getContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        }

        return keyguardManager!!.isKeyguardLocked
    }

    /**
     * Returns true if phone has permission to place outgoing call and there is at least one sim card in ready state.
     */
    @JvmStatic
    fun canPlaceCall(): Boolean {
        // Both conditions must hold. Because && short-circuits, the SIM count is only queried once
        // the CALL_PHONE permission is granted.
        return PermissionUtils.hasPermissions(Manifest.permission.CALL_PHONE) && SimCardUtils.getReadySimCount() > 0
    }

    /**
     * Returns true if device is tablet
     */
    @JvmStatic
    fun isTablet(): Boolean {
        // Resolves the type through getDeviceType, so the first call also caches deviceType.
        return getDeviceType() == DEVICE_TYPE_TABLET
    }

    /**
     * Function to attach MediaButton panel to given activity.
     *
     * @param activity Target to attach media button
     */
    @JvmStatic
    fun registerMediaButtonReceiver(activity: Activity) {
        // Does nothing until isWiredHeadsetConnected has created the wired controller, or when the
        // activity is no longer alive.
        if (wiredHeadsetController == null) return

        if (!CompatUtils.isActivityAlive(activity)) return

        // Reads the volatile field once into a local so the rest of the method works on a single
        // controller instance.
        val controller = wiredHeadsetController ?: return
        // Stores the component on the controller so unregisterMediaButtonReceiver can later
        // unregister the same component.
        controller.componentName = ComponentName(activity, HeadsetWiredController.HeadsetMediaButtonReceiver::class.java)
        val debugMode = WmcApplication.debugMode
        (COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).registerMediaButtonEventReceiver(controller.componentName)
    }

    /**
     * @param listener WiredHeadsetListener instance to unsubscribe
     */
    @JvmStatic
    fun unsubscribeWiredHeadsetEvents(listener: HeadsetWiredController.WiredHeadsetListener?) {
        if (wiredHeadsetController == null) return

        HeadsetWiredController.listeners.let { listeners ->
            for (i in 0 until listeners.size) {
                // Compares by identity against each weak referent and removes only the first
                // match. The break stops the loop before removeAt shifts the indices. A null
                // listener matches the first entry whose referent has been collected.
                if (listener === listeners[i].get()) {
                    listeners.removeAt(i)
                    break
                }
            }
        }
    }

    /**
     * Subscribe to airplane mode events
     *
     * @param listener AirplaneModeListener to subscribe
     */
    @JvmStatic
    fun subscribeAirplaneModeEvents(listener: AirplaneModeListener) {
        UiLog.debug(TAG, "subscribeAirplaneModeEvents", "listener=$listener")
        // A listener that is already present is ignored, so registration happens only for the
        // first subscriber.
        if (airplaneModeListeners.contains(listener)) return

        airplaneModeListeners.add(listener)

        if (airplaneModeReceiver == null) {
            airplaneModeReceiver = object : SafeBroadcastReceiver() {

                override fun handleIntent(context: Context?, intent: Intent) {
                    // Prefers the "state" extra carried by the broadcast and falls back to reading
                    // the global setting only when the extra is absent.
                    val isAirplaneModeEnabled = if (intent.hasExtra("state")) intent.getBooleanExtra("state", false) else isAirplaneModeOn()
                    UiLog.info(TAG, "subscribeAirplaneModeEvents.onValidIntentReceived", "isAirplaneModeOn=$isAirplaneModeEnabled | sAirplaneModeListeners=${airplaneModeListeners.size}")
                    val task1Builder = WmcTask.Builder("$TAG.subscribeAirplaneModeEvents")
                    task1Builder.setRunnable(DeviceEventTask(isAirplaneModeEnabled, 3))
                    // The receiver callback returns straight away, and the state is handled on a
                    // ThreadManager task rather than on the thread that delivered the broadcast.
                    ThreadManager.execute(WmcTask(task1Builder))
                }
            }
            val airplaneModeFilter = IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED)

            val debugMode = WmcApplication.debugMode
            COMLibApp.getContext().registerReceiver(airplaneModeReceiver, airplaneModeFilter)
        }
    }

    /**
     * @param listener HeadsetStateListener instance to subscribe
     */
    @JvmStatic
    fun subscribeBluetoothHeadsetEvents(listener: HeadsetBluetoothController.HeadsetStateListener?) {
        if (bluetoothHeadsetController == null) return

        // Stores only a weak reference, so the caller must keep its own strong reference or the
        // entry is lost. Duplicates are not checked, and a call made before the controller exists
        // is dropped.
        HeadsetBluetoothController.listeners.add(WeakReference(listener))
    }

    /**
     * Subscribe to charger events
     *
     * @param listener ChargerListener to attach
     */
    @JvmStatic
    fun subscribeChargerEvents(listener: ChargerListener) {
        UiLog.debug(TAG, "subscribeChargerEvents", "listener=$listener")
        if (chargerListeners.contains(listener)) return

        chargerListeners.add(listener)

        if (chargerReceiver == null) {
            chargerReceiver = object : SafeBroadcastReceiver() {
                override fun handleIntent(context: Context?, intent: Intent) {
                    val plugState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                    // Repeated battery broadcasts with the same plug value are swallowed, so
                    // listeners see only real changes.
                    if (plugState == chargerPlugged) return

                    DeviceUtils.chargerPlugged = plugState
                    for (l in chargerListeners) {
                        l.onChargerStateChanged(plugState)
                    }
                }
            }

            val plugFilter = IntentFilter()
            plugFilter.addAction(Intent.ACTION_BATTERY_CHANGED)

            val debugMode = WmcApplication.debugMode
            // ACTION_BATTERY_CHANGED is sticky, so registering immediately delivers the current
            // state. That reaches only the first subscriber, because later subscribers reuse this
            // receiver and wait for the next change.
            COMLibApp.getContext().registerReceiver(chargerReceiver, plugFilter)
        }
    }

    /**
     * Subscribe to network connectivity events
     *
     * @param listener ConnectivityListener to subscribe
     */
    @JvmStatic
    fun subscribeConnectivityEvents(listener: ConnectivityListener) {
        UiLog.debug(TAG, "subscribeConnectivityEvents", "listener=$listener")
        if (connectivityListeners.contains(listener)) return

        connectivityListeners.add(listener)

        if (connectivityReceiver == null) {
            connectivityReceiver = object : SafeBroadcastReceiver() {
                override fun handleIntent(context: Context?, intent: Intent) {
                    // A missing EXTRA_NO_CONNECTIVITY counts as connected.
                    val isConnected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                    // Reconnecting is true whenever the broadcast carries
                    // EXTRA_OTHER_NETWORK_INFO, whatever that object contains.
                    val isReconnecting = intent.getParcelableExtra<Parcelable>(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO) != null
                    UiLog.info(TAG, "subscribeConnectivityEvents.onValidIntentReceived", "Connectivity status changed. connected=$isConnected; reconnecting=$isReconnecting")
                    UiLog.info(TAG, "subscribeConnectivityEvents.onValidIntentReceived", "sConnectivityListeners=${connectivityListeners.size}")
                    val task1Builder = WmcTask.Builder("$TAG.subscribeConnectivityEvents")
                    task1Builder.setRunnable(ConnectivityNotifier(isConnected, isReconnecting))
                    ThreadManager.execute(WmcTask(task1Builder))
                }
            }
            val connectivityFilter = IntentFilter()
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

            val debugMode = WmcApplication.debugMode
            COMLibApp.getContext().registerReceiver(connectivityReceiver, connectivityFilter)
        }
    }

    /**
     * Subscribe to mobile data switch events
     *
     * @param listener MobileDataSwitchListener to subscribe
     */
    @JvmStatic
    fun subscribeMobileDataSwitchEvents(listener: MobileDataSwitchListener) {
        UiLog.debug(TAG, "subscribeMobileDataSwitchEvents", "listener=$listener")
        if (mobileDataSwitchListeners.contains(listener)) return

        mobileDataSwitchListeners.add(listener)

        if (mobileDataObserver == null) {
            // Handler() binds to the calling thread's Looper, so the first subscriber must call
            // from a thread that has one, and onChange then runs on that thread.
            mobileDataObserver = object : ContentObserver(Handler()) {
                override fun onChange(selfChange: Boolean) {
                    // The state is read again from Settings here, because onChange carries no
                    // value.
                    val isMobileDataSwitchEnabled = isMobileDataSwitchEnabled()
                    UiLog.debug(TAG, "subscribeMobileDataSwitchEvents.onChange",
                            "selfChange=$selfChange | mobileDataSwitchEnabled=$isMobileDataSwitchEnabled")
                    val task1Builder = WmcTask.Builder("$TAG.subscribeMobileDataSwitchEvents")
                    task1Builder.setRunnable(DeviceEventTask(isMobileDataSwitchEnabled, 4))
                    ThreadManager.execute(task1Builder.build())
                }
            }
            // The Settings.Global "mobile_data" entry. It is registered with notifyForDescendants
            // set to true, so changes to URIs below it are reported as well.
            val mobileDataUri = Uri.withAppendedPath(Settings.Global.CONTENT_URI, "mobile_data")

            val debugMode = WmcApplication.debugMode
            COMLibApp.getContext().contentResolver.registerContentObserver(mobileDataUri, true, mobileDataObserver!!)
        }
    }

    /**
     * Disable listening for media button event for the given activity
     *
     * @param activity Active activity {@link Activity}
     */
    @JvmStatic
    fun unregisterMediaButtonReceiver(activity: Activity) {
        if (wiredHeadsetController == null) return

        if (!CompatUtils.isActivityAlive(activity)) return

        // Unregisters the component that registerMediaButtonReceiver stored on this same
        // controller.
        val controller = wiredHeadsetController ?: return
        val debugMode = WmcApplication.debugMode
        (COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).unregisterMediaButtonEventReceiver(controller.componentName)
    }

    /**
     * Stop listening to airplane mode events
     *
     * @param listener AirplaneModeListener to unsubscribe
     */
    @JvmStatic
    fun unsubscribeAirplaneModeEvents(listener: AirplaneModeListener) {
        UiLog.debug(TAG, "unsubscribeAirplaneModeEvents", "listener=$listener")
        if (!airplaneModeListeners.contains(listener)) return

        airplaneModeListeners.remove(listener)
        // The receiver is unregistered only when the list becomes empty. Clearing the field lets
        // the next subscribe create and register a new one.
        if (airplaneModeReceiver != null && airplaneModeListeners.size == 0) {

            val debugMode = WmcApplication.debugMode
            COMLibApp.getContext().unregisterReceiver(airplaneModeReceiver!!)
            airplaneModeReceiver = null
        }
    }

    /**
     * @param listener HeadsetStateListener instance to unsubscribe
     */
    @JvmStatic
    fun unsubscribeBluetoothHeadsetEvents(listener: HeadsetBluetoothController.HeadsetStateListener?) {
        if (bluetoothHeadsetController == null) return

        HeadsetBluetoothController.listeners.also { listeners ->
            for (i in 0 until listeners.size) {
                // Uses the same identity match and first-match removal as the wired unsubscribe.
                if (listener === listeners[i].get()) {
                    listeners.removeAt(i)
                    break
                }
            }
        }
    }

    /**
     * Stop listening to network connectivity events
     *
     * @param listener ConnectivityListener to unsubscribe
     */
    @JvmStatic
    fun unsubscribeConnectivityEvents(listener: ConnectivityListener?) {
        UiLog.debug(TAG, "unsubscribeConnectivityEvents", "listener=$listener")
        // A null or unknown listener fails the contains check and returns, leaving the receiver
        // untouched.
        if (!connectivityListeners.contains(listener)) return

        connectivityListeners.remove(listener)
        if (connectivityReceiver != null && connectivityListeners.size == 0) {
            val debugMode = WmcApplication.debugMode
            COMLibApp.getContext().unregisterReceiver(connectivityReceiver!!)
            connectivityReceiver = null
        }
    }

    /**
     * Stop listening to mobile data switch events
     *
     * @param listener MobileDataSwitchListener to unsubscribe
     */
    @JvmStatic
    fun unsubscribeMobileDataSwitchEvents(listener: MobileDataSwitchListener) {
        UiLog.debug(TAG, "unsubscribeMobileDataSwitchEvents", "listener=$listener")
        if (!mobileDataSwitchListeners.contains(listener)) return

        mobileDataSwitchListeners.remove(listener)
        if (mobileDataObserver != null && mobileDataSwitchListeners.size == 0) {
            val debugMode = WmcApplication.debugMode
            COMLibApp.getContext().contentResolver.unregisterContentObserver(mobileDataObserver!!)
            mobileDataObserver = null
        }
    }

    /**
     * Stop listening to screen off events
     *
     * @param listener ScreenOffListener to unsubscribe
     */
    @JvmStatic
    fun unsubscribeScreenOffEvents(listener: ScreenOffListener?) {
        UiLog.debug(TAG, "unsubscribeScreenOffEvents", "listener=$listener")
        // Only the list is changed, because no receiver or observer is tied to screen-off
        // listeners here.
        screenOffListeners.remove(listener)
    }

    /**
     * @param listener WiredHeadsetListener instance to subscribe
     */
    @JvmStatic
    fun subscribeWiredHeadsetEvents(listener: HeadsetWiredController.WiredHeadsetListener?) {
        if (wiredHeadsetController == null) return

        // Stores only a weak reference, so the caller must hold the listener strongly. Calls made
        // before the wired controller exists are dropped.
        HeadsetWiredController.listeners.add(WeakReference(listener))
    }

    /**
     * Enables or disables the bluetooth headset.
     *
     * @param enable True to request Bluetooth Headset use or false to end it.
     */
    @JvmStatic
    @WorkerThread
    fun enableBluetoothHeadset(enable: Boolean) {
        if (bluetoothHeadsetController == null) {
            UiLog.error(TAG, "enableBluetoothHeadset", "bluetooth headset not available")
            return
        }

        val controller = bluetoothHeadsetController!!
        UiLog.debug("HeadsetBluetoothController", "enableHeadset", "enable=$enable")
        // With no connected device it only logs, so even enable=true schedules nothing.
        if (HeadsetBluetoothController.connectedDevice == null) {
            UiLog.debug("HeadsetBluetoothController", "enableHeadset", "no headset connected")
        } else {
            // Turns SCO off under the controller's lock when it is on. Passing false therefore
            // just ends SCO use.
            synchronized(controller.lock) {
                if (HeadsetBluetoothController.scoEnabled) {
                    controller.disable()
                }
            }
            // Re-enable after a short delay
            if (enable) {
                // Re-enabling is scheduled 1000 ms later on a new Timer created for each call. For
                // example, enable(true) while SCO is on turns it off now and runs
                // BluetoothEnableTask one second later.
                Timer().schedule(BluetoothEnableTask(controller), 1000L)
            }
        }
    }

    /***
     * Returns state of the device charger
     *
     * @return The plugged state reported by the last battery broadcast, or -1 if unknown
     */
    @JvmStatic
    fun getPlugState(): Int {
        val plugFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

        val debugMode = WmcApplication.debugMode
        val plugIntent = COMLibApp.getContext()
            .registerReceiver(null, plugFilter)
        // Gives 0 when the device runs on battery, a BATTERY_PLUGGED_* value when it is plugged
        // in, and -1 when the extra is absent.
        return plugIntent!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
    }

    /**
     * Get WIFI SSID name
     */
    @JvmStatic
    fun getWifiSsid(): String? {
        return PlatformService.getInstance().network().wiFiSSID
    }

    @JvmStatic
    fun getScreenSize(): Point {
        // Measures the display of whatever BaseActivity.currentActivity holds at the time of the
        // call.
        return CoreUtils.getDisplaySizeForActivity(BaseActivity.currentActivity)
    }

    @JvmStatic
    fun getSystemLocale(): Locale {
        // Uses the first locale of the system configuration on N and later, and the single locale
        // field on earlier releases.
        return if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) Resources.getSystem().configuration.locales[0] else Resources.getSystem().configuration.locale
    }

    /**
     * Returns current device type
     */
    @JvmStatic
    fun getDeviceType(): Int {
        if (deviceType == DEVICE_TYPE_UNKNOWN) {
            val debugMode = WmcApplication.debugMode
            // Resolved from the R.bool.isTablet resource, which resource qualifiers can change per
            // configuration, and cached for the life of the process.
            deviceType = if (COMLibApp.getContext().resources.getBoolean(R.bool.isTablet)) DEVICE_TYPE_TABLET else DEVICE_TYPE_SMARTPHONE
            UiLog.debug(TAG, "initDeviceType", "DeviceType: ${getDeviceTypeName()}")
        }
        return deviceType
    }

    /**
     * Returns name of current device type
     */
    @JvmStatic
    fun getDeviceTypeName(): String {
        // Calling getDeviceType resolves and caches the type, so after the first call this returns
        // smartphone or tablet.
        return when (getDeviceType()) {
            DEVICE_TYPE_SMARTPHONE -> "smartphone"
            DEVICE_TYPE_TABLET -> "tablet"
            else -> "unknown"
        }
    }

    /**
     * Get current display rotation.
     * Should always return one of these: [Surface.ROTATION_0], [Surface.ROTATION_90],
     * [Surface.ROTATION_180], [Surface.ROTATION_270]
     */
    @JvmStatic
    fun getDisplayRotation(context: Context?): Int {
        return if (context == null) {
            // A null context is logged as a runtime exception and gives 0. A missing display also
            // gives 0, so both fall back to the value of Surface.ROTATION_0.
            Logs.logger.logRuntimeException(IllegalArgumentException("getDisplayRotation. Invalid context."))
            0
        } else {
            val display = CompatUtils.getDisplay(context)
            display?.rotation ?: 0
        }
    }

    /**
     * Check if storage device partition has minimum free space available.
     *
     * @param path Path to check.
     * @param minFreeSpace Minimum available space expected.
     */
    @JvmStatic
    @SuppressLint("UsableSpace")
    @Throws(IllegalArgumentException::class)
    fun hasFreeStorage(path : String, minFreeSpace : Long) : Boolean {
        // Uses a strict comparison, so 100 available bytes against a minimum of 100 returns false.
        // StatFs throws IllegalArgumentException for a path it cannot stat.
        return StatFs(path).availableBytes > minFreeSpace
    }

    /**
     * Returns true if Airplane mode is ON
     */
    @JvmStatic
    fun isAirplaneModeOn(): Boolean {

        val debugMode = WmcApplication.debugMode
        // A missing setting defaults to 0, which reads as off.
        return Settings.Global.getInt(COMLibApp.getContext().contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
    }

    /**
     * @return True if wired or bluetooth headset was found and connected.
     */
    @JvmStatic
    fun isHeadsetConnected(): Boolean {
        // The wired check runs first and creates the wired controller as a side effect. When it
        // returns true, the Bluetooth check and its controller creation are skipped.
        return isWiredHeadsetConnected() || isBluetoothHeadsetConnected()
    }

    /**
     * Method returns true if bluetooth headset is connected {@link BluetoothDevice}
     * */
    @JvmStatic
    fun isBluetoothHeadsetConnected(): Boolean {
        if (bluetoothHeadsetController != null) {
            // Once the controller exists, its state is returned directly and no permissions are
            // checked.
            return bluetoothHeadsetController!!.isHeadsetConnected
        }

        CompatUtils.isSdkAtMost(Build.VERSION_CODES.M)
        // On S and later, BLUETOOTH_CONNECT is required. The BLUETOOTH permission is checked
        // afterwards on every release, and either one missing returns false without creating the
        // controller.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S) && !PermissionUtils.hasPermissions(Manifest.permission.BLUETOOTH_CONNECT)) {
            return false
        }
        if (!PermissionUtils.hasPermissions(Manifest.permission.BLUETOOTH)) {
            return false
        }

        if (bluetoothHeadsetController == null) {
            synchronized(bluetoothLock) {
                // Checks the field again inside the lock so that two threads passing the outer
                // check still create only one controller and add the permission listener only
                // once.
                if (bluetoothHeadsetController == null) {
                    bluetoothHeadsetController = HeadsetBluetoothController()
                    if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
                        PermissionsManager.specificListeners.addValue(Manifest.permission.BLUETOOTH_CONNECT, bluetoothPermissionListener)
                    }
                }
            }
        }
        // Safe-call plus comparison to true turns a null controller into false.
        return bluetoothHeadsetController?.isHeadsetConnected == true
    }

    /**
     * Determines the connectivity of the device
     *
     * @return True only if device is connected to network and/or over data and false otherwise
     */
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val debugMode = WmcApplication.debugMode
        val cm = COMLibApp.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network, or null when there is none. Null makes this and the two
        // type-specific checks below return false.
        val ni = cm.activeNetworkInfo

        return ni != null && ni.isConnected
    }

    /**
     * Determines if network connectivity is provided by mobile data.
     *
     * @return True if connectivity is provided by mobile data, false otherwise.
     */
    @JvmStatic
    fun isMobileDataConnected(): Boolean {

        val debugMode = WmcApplication.debugMode
        val cm = COMLibApp.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo

        // Requires the active network to be both of mobile type and connected, so a mobile network
        // that is still connecting returns false.
        return ni != null && ni.type == ConnectivityManager.TYPE_MOBILE && ni.isConnected
    }

    /**
     * Determines if network connectivity is provided by WIFI.
     *
     * @return True if connectivity is provided by WIFI, false otherwise.
     */
    @JvmStatic
    fun isWifiConnected(): Boolean {
        val debugMode = WmcApplication.debugMode
        val cm = COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val ni = cm.activeNetworkInfo

        // A Wi-Fi network that is active but not yet connected returns false.
        return ni != null && ni.type == ConnectivityManager.TYPE_WIFI && ni.isConnected
    }

    /**
     * Returns true if restricting background data for all applications.
     */
    @JvmStatic
    fun isBackgroundDataRestricted(): Boolean {
        // Background-data restriction status is only read from Android N on. Earlier releases, and
        // a missing ConnectivityManager, both give false.
        if (CompatUtils.isSdkBelow(Build.VERSION_CODES.N)) return false

        val debugMode = WmcApplication.debugMode
        val cm = COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false

        return when (cm.restrictBackgroundStatus) {
            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED -> true
            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED -> false
            // The whitelisted status means the app is exempt, so it counts as not restricted. Any
            // unexpected status is logged as an assertion and treated as not restricted.
            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED -> false
            else -> {
                UiLog.logAssertException(RuntimeException("Unexpected restrict status ${cm.restrictBackgroundStatus}"))
                false
            }
        }
    }

    /***
     * Returns true if a charger (AC, USB or wireless) is plugged in.
     * */
    @JvmStatic
    fun isInCall() = getPlugState().let {
        // Only the AC, USB and wireless plug values return true. Any other value, including 0 for
        // battery and -1 when unknown, returns false.
        it == BatteryManager.BATTERY_PLUGGED_AC || it == BatteryManager.BATTERY_PLUGGED_USB || it == BatteryManager.BATTERY_PLUGGED_WIRELESS
    }

    /**
     * Check if device vibrate on Call and Device in Silent/Vibrate Mode
     *
     * @return True if device is on silent mode
     */
    @JvmStatic
    fun isDeviceOnSilentMode(): Boolean {
        val debugMode = WmcApplication.debugMode
        val audioService = COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioService == null) {
            UiLog.debug(TAG, "isDeviceOnSilentMode", "Impossible to get AudioManager. AudioManager is null")
            return false
        }
        val ringerMode = audioService.ringerMode
        LogUtils.logWithPrefix("Device is in RingerMode=", ringerMode, TAG, "isDeviceOnSilentMode")

        // Both silent and vibrate modes count. A missing AudioManager returns false.
        return ringerMode != AudioManager.RINGER_MODE_NORMAL
    }

    /**
     * Check if devices has gesture inserts.
     *
     * @param view View attached to the window, or current activity's root view.
     */
    @JvmStatic
    fun hasGestureInsets(view: View): Boolean {
        // Returns false below Android Q without reading the insets.
        return if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            hasSystemGestureInsets(view.rootWindowInsets)
        } else false
    }

    /**
     * Check if devices has gesture inserts.
     * This should only be called when: SDK >= Q
     *
     * @param windowInsets WindowInsets to check, could be null.
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.Q)
    fun hasSystemGestureInsets(windowInsets: WindowInsets?): Boolean {
        if (windowInsets == null) {
            // Insets are null when the view is not attached to a window yet. That case is reported
            // and treated as having no gesture insets.
            ErrorReporter.reportError("Root window is not ready!")
            return false
        }
        val insets = windowInsets.systemGestureInsets
        // Both sides must be non-zero, so insets of left 0 and right 48 return false.
        return insets.right != 0 && insets.left != 0
    }

    /**
     * @return True if wired headset was found and connected.
     */
    @JvmStatic
    fun isWiredHeadsetConnected(): Boolean {
        if (wiredHeadsetController == null) {
            synchronized(wiredLock) {
                // Checks again under wiredLock so that racing callers create only one controller.
                if (wiredHeadsetController == null) {
                    wiredHeadsetController = HeadsetWiredController()
                }
            }
        }
        // The answer comes from the static connection flag on HeadsetWiredController, not from the
        // instance created above.
        return HeadsetWiredController.headsetConnected
    }

    /**
     * Is the app set to ignore app optimizations
     * */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.M)
    fun isIgnoringBatteryOptimizations(): Boolean{
        val debugMode = WmcApplication.debugMode
        // Returns false when the PowerManager service is unavailable. The package name is a fixed
        // string rather than the running context's package.
        val powerManager = COMLibApp.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations("sg.caltevia.tpg4gvoice")
    }

    /**
     * Returns true if mobile data is enabled. Always true on Lollipop and later.
     */
    @JvmStatic
    fun isMobileDataEnabled(): Boolean {
        // From Lollipop on this always returns true without asking the system. Only earlier
        // releases use the reflective path below.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            return true
        }
        val debugMode = WmcApplication.debugMode
        val conman = COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var enableMobile = false
        try {
            val conmanClass = Class.forName(conman.javaClass.getName())
            val iConnectivityManagerField = conmanClass.getDeclaredMethod("getMobileDataEnabled")
            iConnectivityManagerField.isAccessible = true
            // Calls getMobileDataEnabled by reflection on the manager's runtime class. Any
            // failure, such as a missing method or a wrong return type, is logged and leaves the
            // result false.
            enableMobile = iConnectivityManagerField.invoke(conman) as Boolean
        } catch (e: Exception) {
            UiLog.error(TAG, "isMobileDataEnable", "error getting mobile data connectivity")
        }
        UiLog.debug(TAG, "isMobileDataEnable", "is mobile data enable: " + enableMobile)

        return enableMobile
    }

    /**
     * Is Mobile Data Switch Enabled
     */
    @JvmStatic
    fun isMobileDataSwitchEnabled(): Boolean {
        val debugMode = WmcApplication.debugMode
        // Defaults to 1 when the setting is absent, so a device without the setting reports the
        // switch as enabled.
        return Settings.Global.getInt(COMLibApp.getContext().contentResolver, "mobile_data", 1) != 0
    }

}

/*
 * Tracks network state on Android 7.0 (API 24) and later. It keeps foreground state, power-save
 * mode and background-data restriction in atomic flags, and calls the inherited
 * triggerIPNetworkChanged whenever one of them changes in a way that matters. The flags are seeded
 * in the constructor, then kept current by app-state callbacks and by a broadcast receiver that
 * registerReceiver adds. The cellular request pair requests an internet-capable cellular network,
 * binds the process to it once it is available, and later unregisters the request and removes the
 * binding. While a push is being handled, isNetworkConnected reports connected.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.PowerManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.sdk.platform.AppStateMonitor;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.StringBuilderUtils;

@TargetApi(24)
public final class NetworkManagerAPI24 extends NetworkManager {

    private static final String TAG = "COMLib.NetworkManagerAPI24";

    /**
     * AtomicBoolean makes writes from the callbacks and receiver visible to readers on any thread.
     */
    private final AtomicBoolean mAppForeground;
    private final AtomicBoolean mBackgroundAccessRestricted;
    /**
     * True between onStartHandlePushBackgroundTime and onStopHandlePushBackgroundTime; while set,
     * isNetworkConnected ignores the NetworkInfo it is given.
     */
    private final AtomicBoolean mHandlePushBackgroundTime;
    private final AtomicBoolean mPowerSaveEnable;
    private final PowerManager mPowerManager;

    /**
     * The same instance is passed to requestNetwork and to unregisterNetworkCallback, so stopping
     * removes exactly the request that start made.
     */
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {

        // Holds the result of the last bindProcessToNetwork call; onLost uses it so that a loss
        // only triggers re-evaluation if the process was actually bound.
        public boolean mIsNetworkBound = false;

        @Override
        public void onAvailable(Network network) {
            // Once bound, getActiveNetworkInfo reports this cellular network ahead of the system
            // default.
            mIsNetworkBound = mConnectivityManager.bindProcessToNetwork(network);
            ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("networkAvailable | bound process to network | isNetworkBound=").append(mIsNetworkBound).toString());

            if (mIsNetworkBound) {
                triggerIPNetworkChanged();
            }
        }

        @Override
        public void onLost(Network network) {
            ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("networkLost | networkBound=").append(mIsNetworkBound).toString());

            if (mIsNetworkBound) {
                triggerIPNetworkChanged();
            }
        }
    };

    private final SafeBroadcastReceiver mReceiver = new SafeBroadcastReceiver() {

        @Override
        public void onValidIntentReceived(Context context, Intent intent) {
            // Both flags are re-read on either action because the intent's action is not
            // inspected.
            mPowerSaveEnable.set(mPowerManager.isPowerSaveMode());

            // Any status other than DISABLED, whether whitelisted or enabled, counts as
            // restricted, and isDataSaveMode returns this flag.
            mBackgroundAccessRestricted.set(mConnectivityManager.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);

            ReportManagerAPI.debug(TAG, "onValidIntentReceived" + " | appForeground=" + mAppForeground.get() + " | backgroundAccessRestricted=" + mBackgroundAccessRestricted.get()
                    + " | powerSaveEnable=" + mPowerSaveEnable.get());

            // Only a background app triggers re-evaluation here, delayed by 1000.
            if (!mAppForeground.get()) {
                triggerIPNetworkChanged(1000);
            }
        }
    };

    public NetworkManagerAPI24(Context context, AppStateMonitor appStateMonitor, DeviceController deviceController, NetworkManager.Callback callback) {
        super(context, deviceController, callback, TAG);

        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mHandlePushBackgroundTime = new AtomicBoolean(false);
        // Seeded from the current system state so that isDataSaveMode and the push checks are
        // correct before any callback or broadcast arrives.
        mAppForeground = new AtomicBoolean(appStateMonitor.isForeground());
        mPowerSaveEnable = new AtomicBoolean(mPowerManager.isPowerSaveMode());
        mBackgroundAccessRestricted = new AtomicBoolean(mConnectivityManager.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);

        appStateMonitor.subscribeAppStateChanged(new AppStateMonitor.AppStateChangedCallback() {

            @Override
            public void onAppStateChanged(boolean isForeground) {
                mAppForeground.set(isForeground);
                ReportManagerAPI.debug(TAG, "onAppStateChanged" + " | appForeground=" + mAppForeground.get() + " | backgroundAccessRestricted=" + mBackgroundAccessRestricted.get()
                        + " | powerSaveEnable=" + mPowerSaveEnable.get());

                // Every foreground/background transition requests a delayed re-evaluation,
                // whatever the restriction flags are.
                triggerIPNetworkChanged(1000);
            }

            @Override
            public void onAppResumed() {
            }
        });

        appStateMonitor.subscribeAppStatePushHandleCallback(new AppStateMonitor.AppStatePushHandleCallback() {

            @Override
            public void onStartHandlePushBackgroundTime() {
                // compareAndSet turns repeated start calls into no-ops until a stop arrives; a
                // stop likewise acts only after a start.
                if (mHandlePushBackgroundTime.compareAndSet(false, true)) {
                    ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("onStartHandlePushBackgroundTime").append(" | backgroundAccessRestricted=").append(mBackgroundAccessRestricted.get())
                            .append(" | powerSaveEnable=").append(mPowerSaveEnable.get()).toString());

                    // Re-evaluation is requested only when data saver or power save is active;
                    // otherwise toggling the push flag triggers nothing.
                    if (mBackgroundAccessRestricted.get() || mPowerSaveEnable.get()) {
                        triggerIPNetworkChanged();
                    }
                }
            }

            @Override
            public void onStopHandlePushBackgroundTime() {
                if (mHandlePushBackgroundTime.compareAndSet(true, false)) {
                    ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("onStopHandlePushBackgroundTime").append(" | backgroundAccessRestricted=").append(mBackgroundAccessRestricted.get())
                            .append(" | powerSaveEnable=").append(mPowerSaveEnable.get()).toString());

                    if (mBackgroundAccessRestricted.get() || mPowerSaveEnable.get()) {
                        triggerIPNetworkChanged();
                    }
                }
            }
        });

        ReportManagerAPI.debug(TAG, "ctor | appForeground=" + mAppForeground.get() + " | backgroundAccessRestricted=" + mBackgroundAccessRestricted.get() + " | powerSaveEnable=" + mPowerSaveEnable.get());
    }

    @SuppressLint("MissingPermission")
    @Override
    public NetworkInfo getActiveNetworkInfo() {
        // Prefers the network the process is bound to, and falls back to the system's active
        // network when unbound or when no info exists for the bound network.
        Network network = mConnectivityManager.getBoundNetworkForProcess();
        if (network != null) {
            NetworkInfo info = mConnectivityManager.getNetworkInfo(network);
            if (info != null) {
                return info;
            }
        }

        return mConnectivityManager.getActiveNetworkInfo();
    }

    @Override
    public boolean isDataSaveMode() {
        return mBackgroundAccessRestricted.get();
    }

    @Override
    public boolean isNetworkConnected(NetworkInfo networkInfo) {
        // Push handling overrides the real state, so the networkInfo argument is not consulted on
        // this path.
        if (mHandlePushBackgroundTime.get()) {
            ReportManagerAPI.debug(TAG, "isNetworkConnected | push notification is currently being processed, assuming connectivity");
            return true;
        }
        return networkInfo.isConnected();
    }

    @Override
    public void registerReceiver() {
        // Base-class receivers are registered first, then this receiver for power-save and
        // restrict-background changes.
        super.registerReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

        filter.addAction(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);

        COMLibApp.register(mReceiver, filter);
    }

    @Override
    public boolean startRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "startRequestCellularNetworkAccess");

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        NetworkRequest request = builder.build();

        // The request stays active until unregisterNetworkCallback, and results arrive
        // asynchronously in onAvailable and onLost.
        mConnectivityManager.requestNetwork(request, mNetworkCallback);

        // the outcome arrives later through mNetworkCallback
        return true;
    }

    @Override
    public void stopRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "stopRequestCellularNetworkAccess");

        // Passing null clears the process binding so that traffic uses the default network again,
        // and then a re-evaluation is requested.
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        mConnectivityManager.bindProcessToNetwork(null);

        triggerIPNetworkChanged();
    }

    @Override
    public void unregisterReceiver() {
        // Mirrors registerReceiver by removing the base receivers and then this receiver.
        super.unregisterReceiver();

        COMLibApp.unregister(mReceiver);
    }
}

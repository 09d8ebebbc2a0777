/*
 * Shares one connectivity broadcast receiver across every subscriber in the process. Callbacks sit
 * in a static list, so all instances see the same subscribers. Adding the first callback registers
 * the receiver, and removing the last one unregisters it. Each connectivity broadcast with a
 * NetworkInfo extra is passed to every callback in turn, all under the list lock.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.StringBuilderUtils;

public class MmsConnectivityReceiver {
    private static final String TAG = "COMLib.Sync.Live.MmsConnectivityReceiver";
    /**
     * True while the receiver is registered. compareAndSet makes repeated register or unregister
     * calls do nothing.
     */
    private static final AtomicBoolean sIsStarted;
    private static final List<ConnectivityEventCallback> sCallbacks;
    /**
     * Keeps the registered instance so that unregistering passes the same object. It is null
     * before the first registration.
     */
    private static ConnectivityReceiver sReceiver;

    /**
     * Removing a callback that is not in the list still unregisters if the list is empty.
     */
    public void unsubscribeConnectivityEvent(@NonNull final ConnectivityEventCallback connectivityEventCallback) {
        synchronized (MmsConnectivityReceiver.sCallbacks) {
            MmsConnectivityReceiver.sCallbacks.remove(connectivityEventCallback);
            // Unregistering inside the lock means a concurrent subscribe cannot re-register in
            // between and then be undone.
            if (MmsConnectivityReceiver.sCallbacks.isEmpty()) {
                ConnectivityReceiver.unregisterConnectivityReceiver();
            }
        }
    }

    public void subscribeConnectivityEvent(@NonNull ConnectivityEventCallback callback) {
        final List<ConnectivityEventCallback> callbacks = MmsConnectivityReceiver.sCallbacks;
        synchronized (callbacks) {
            // Duplicates are ignored, so each callback is called once per broadcast.
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
            // Called on every add, but only the first call after a stop actually registers,
            // because of the flag.
            ConnectivityReceiver.registerConnectivityReceiver();
        }
    }

    static {
        sIsStarted = new AtomicBoolean(false);
        sCallbacks = new ArrayList<ConnectivityEventCallback>();
    }

    public static class ConnectivityReceiver extends SafeBroadcastReceiver {
        private ConnectivityReceiver() {
        }

        public static void registerConnectivityReceiver() {
            if (MmsConnectivityReceiver.sIsStarted.compareAndSet(false, true)) {
                MmsConnectivityReceiver.sReceiver = new ConnectivityReceiver();
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ReportManagerAPI.debug("COMLib.Sync.Live.MmsConnectivityReceiver", "registerConnectivityReceiver");
                COMLibApp.getContext().registerReceiver(MmsConnectivityReceiver.sReceiver, intentFilter, null, null);
            }
        }

        public static void unregisterConnectivityReceiver() {
            // The flag is cleared before unregistering. If unregisterReceiver throws, the error is
            // only logged and sReceiver keeps its old reference.
            if (MmsConnectivityReceiver.sIsStarted.compareAndSet(true, false)) {
                try {
                    ReportManagerAPI.debug("COMLib.Sync.Live.MmsConnectivityReceiver", "unregisterConnectivityReceiver");
                    COMLibApp.getContext().unregisterReceiver(MmsConnectivityReceiver.sReceiver);
                    MmsConnectivityReceiver.sReceiver = null;
                } catch (RuntimeException ex) {
                    ReportManagerAPI.warn("COMLib.Sync.Live.MmsConnectivityReceiver", "", ex);
                }
            }
        }

        @Override
        public void onValidIntentReceived(final Context context, final Intent intent) {
            // Broadcasts without a networkInfo extra are logged and dropped without reaching any
            // callback.
            final NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            ReportManagerAPI.debug("COMLib.Sync.Live.MmsConnectivityReceiver", StringBuilderUtils.builderOf("onReceive | type=").append((networkInfo != null) ? (Object) Integer.valueOf(networkInfo.getType()) : "null").append(" | isConnected=").append((networkInfo != null) ? (Object) Boolean.valueOf(networkInfo.isConnected()) : "null").append(" | networkInfo=").append(networkInfo).toString());
            if (networkInfo == null) {
                return;
            }
            // Uses the same lock as subscribe and unsubscribe, so other threads cannot change the
            // list during delivery.
            synchronized (MmsConnectivityReceiver.sCallbacks) {
                for (final ConnectivityEventCallback callback : MmsConnectivityReceiver.sCallbacks) {
                    callback.onConnectivityEvent(networkInfo);
                }
            }
        }
    }

    public interface ConnectivityEventCallback {
        void onConnectivityEvent(@NonNull final NetworkInfo networkInfocb);
    }
}

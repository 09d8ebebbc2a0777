/*
 * Requests a cellular internet network and binds the process to it once available, like
 * NetworkManagerAPI21, but through ConnectivityManager's instance methods bindProcessToNetwork and
 * getBoundNetworkForProcess. Unlike that class, onLost only signals the change and leaves the
 * binding in place. Unbinding happens in stopRequestCellularNetworkAccess, which passes null to
 * bindProcessToNetwork.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.StringBuilderUtils;

@TargetApi(Build.VERSION_CODES.M)
public final class NetworkManagerAPI23 extends NetworkManager {
    private static final String TAG = "COMLib.NetworkManagerAPI23";

    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        // Set only in onAvailable from the bind result; onLost and stop leave it unchanged, so
        // after a successful bind each later onLost signals a change.
        public boolean mIsNetworkBound = false;

        @Override public void onAvailable(Network network) {
            // The binding lasts for the whole process until stop passes null.
            mIsNetworkBound = mConnectivityManager.bindProcessToNetwork(network);

            ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("networkAvailable | bound process to network | isNetworkBound=")
                    .append(mIsNetworkBound).toString());

            if(mIsNetworkBound) triggerIPNetworkChanged();
        }

        @Override public void onLost(Network network) {
            ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("networkLost | networkBound=")
                    .append(mIsNetworkBound).toString());
            // The process stays bound to the lost network here; only triggerIPNetworkChanged is
            // called.
            if(mIsNetworkBound) triggerIPNetworkChanged();
        }
    };

    public NetworkManagerAPI23(Context context, DeviceController deviceController, Callback networkManagerCallback) {
        super(context, deviceController, networkManagerCallback, TAG);
    }

    @SuppressLint("MissingPermission")
    @Override public NetworkInfo getActiveNetworkInfo() {
        // Prefers the network this process is bound to, falling back to the system's active
        // network when none is bound or its info is null.
        Network activeNetwork = mConnectivityManager.getBoundNetworkForProcess();
        if(activeNetwork != null) {
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(activeNetwork);
            if(networkInfo != null) return networkInfo;
        }
        return mConnectivityManager.getActiveNetworkInfo();
    }

    @Override public boolean startRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "startRequestCellularNetworkAccess");

        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Returns true once the request is filed; onAvailable, and so the binding, follows only if
        // a matching network comes up.
        mConnectivityManager.requestNetwork(request.build(), mNetworkCallback);

        return true;
    }

    @Override public void stopRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "stopRequestCellularNetworkAccess");
        // Unregistering needs the same callback object that was passed to requestNetwork.
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        // Passing null clears the process binding; the change is then signalled whether or not a
        // network had been bound.
        mConnectivityManager.bindProcessToNetwork(null);
        triggerIPNetworkChanged();
    }
}

/*
 * Requests cellular access by asking for a cellular network with internet capability and binding
 * the whole process to it while it is available. One shared NetworkCallback binds in onAvailable
 * and unbinds in onLost, calling triggerIPNetworkChanged only when the binding state changes.
 * stopRequestCellularNetworkAccess unregisters that same callback and clears the process default
 * itself. getActiveNetworkInfo reports the bound network first.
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

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class NetworkManagerAPI21 extends NetworkManager {
    //-----Constants------------------------------------------------------------------------------
    private static final String TAG = "COMLib.NetworkManagerAPI21";

    //-----Variables------------------------------------------------------------------------------
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        // Records whether the last onAvailable bound the process, so onLost unbinds only a binding
        // this callback made.
        public boolean mIsNetworkBound = false;

        @Override public void onAvailable(Network network) {
            // setProcessDefaultNetwork returns false when binding fails; the flag then stays false
            // and no change is signalled.
            mIsNetworkBound = ConnectivityManager.setProcessDefaultNetwork(network);

            ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("networkAvailable | bound process to network | isNetworkBound=")
                    .append(mIsNetworkBound).toString());

            if(mIsNetworkBound) {
                triggerIPNetworkChanged();
            }
        }

        @Override public void onLost(Network network) {
            ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("networkLost | networkBound=")
                    .append(mIsNetworkBound).toString());
            if(mIsNetworkBound) {
                ConnectivityManager.setProcessDefaultNetwork(null);
                mIsNetworkBound = false;
                triggerIPNetworkChanged();
            }
        }
    };

    //-----Setup----------------------------------------------------------------------------------
    public NetworkManagerAPI21(Context context, DeviceController deviceController, Callback networkManagerCallback) {
        super(context, deviceController, networkManagerCallback, TAG);
    }

    //-----Network--------------------------------------------------------------------------------
    @SuppressLint("MissingPermission")
    @Override public NetworkInfo getActiveNetworkInfo() {
        // The process default is the network bound in onAvailable; when none is bound, or its info
        // is null, the system's active network is reported.
        Network activeNetwork = ConnectivityManager.getProcessDefaultNetwork();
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
        // The request is asynchronous: binding happens later in onAvailable, so the true below
        // only means the request was filed.
        mConnectivityManager.requestNetwork(request.build(), mNetworkCallback);

        return true;
    }

    @Override public void stopRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "stopRequestCellularNetworkAccess");
        // Unregistering needs the same callback instance passed to requestNetwork, which the
        // single final field guarantees.
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        // The default is cleared and the change signalled unconditionally here, even when nothing
        // was bound; mIsNetworkBound keeps its value.
        ConnectivityManager.setProcessDefaultNetwork(null);
        triggerIPNetworkChanged();
    }
}

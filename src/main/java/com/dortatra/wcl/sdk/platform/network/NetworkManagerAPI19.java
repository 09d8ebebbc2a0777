/*
 * Requests cellular access on the older connectivity API by calling ConnectivityManager's
 * startUsingNetworkFeature and stopUsingNetworkFeature through ReflectionMethod. The constructor
 * resolves both methods once. Start records whether the request was accepted, and while that flag
 * holds, getActiveNetworkInfo reports the high-priority mobile connection instead of the default
 * one.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import unnamed.StringBuilderUtils;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class NetworkManagerAPI19 extends NetworkManager {
    private static final String TAG = "COMLib.NetworkManagerAPI19";

    /**
     * If the first lookup throws, neither field is set; if only the second throws,
     * mStopConnectivity alone stays null, and start and stop each check their own field for null.
     */
    private ReflectionMethod<ConnectivityManager, Integer> mStartConnectivity;
    private ReflectionMethod<ConnectivityManager, Integer> mStopConnectivity;
    /**
     * True only after a start returned 0 or 1; a rejected start or any stop clears it.
     */
    private boolean mRequestedCellularNetworkAccess;
    @SuppressLint("MissingPermission")
    public NetworkManagerAPI19(Context context, DeviceController deviceController, Callback networkManagerCallback) {
        super(context, deviceController, networkManagerCallback, TAG);
        	
		try {
			// The return type is given as int.class, not Integer.class, because ReflectionMethod
			// compares declared return types exactly.
			mStartConnectivity = ReflectionMethod.loadInstanceMethod(mConnectivityManager, "startUsingNetworkFeature", int.class, int.class, String.class);
			mStopConnectivity = ReflectionMethod.loadInstanceMethod(mConnectivityManager, "stopUsingNetworkFeature", int.class, int.class, String.class);
		} catch (Exception e) {
			ReportManagerAPI.error(TAG, "unable to load network methods", e);
		}
    }

    @SuppressLint("MissingPermission")
    @Override
    public final NetworkInfo getActiveNetworkInfo() {
    	if (mRequestedCellularNetworkAccess) {
    		// When the request flag is off, or the high-priority connection is absent or not
    		// connected, this falls through to the system's active network.
    		NetworkInfo dataConnection = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
    		if (dataConnection != null && dataConnection.isConnected()) {
    			return dataConnection;
    		}
    	}
    	return mConnectivityManager.getActiveNetworkInfo();
    }

    @Override
    public final boolean startRequestCellularNetworkAccess() {
        // The int result arrives boxed. Null means the reflective call failed; only 0 (already
        // active) and 1 (request started) mean the request was accepted.
        Integer result = mStartConnectivity == null ? null : mStartConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
        ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("startRequestCellularNetworkAccess | result=").append(result==null ? "null" : result).toString());
        // Called with an int and a String, invoke resolves to the invoke(Object...) overload,
        // which uses the ConnectivityManager bound at load time.
        boolean ok = (result != null && (result.intValue() == 0 || result.intValue() == 1));
    	mRequestedCellularNetworkAccess = ok;
        return ok;
    }

    @Override public final void stopRequestCellularNetworkAccess() {
    	// The flag is cleared first, so getActiveNetworkInfo stops preferring the high-priority
    	// connection even when the release call below is unavailable or fails.
    	mRequestedCellularNetworkAccess = false;
		// Same network type and feature name as in start; the result is only logged, never
		// checked.
		Integer result = mStopConnectivity == null ? null : mStopConnectivity.invoke(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
		ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("stopRequestCellularNetworkAccess | result=").append(result==null?"null":result).toString());
    }
}

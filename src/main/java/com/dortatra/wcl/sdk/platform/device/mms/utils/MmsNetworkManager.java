/*
 * Counts the users of a cellular MMS network for one subscription. acquireNetwork adds a user and
 * registers a platform request only when none is outstanding. Its callback stores the network once
 * it becomes available and clears it when that network is lost. releaseNetwork drops a user and
 * unregisters the request when the count reaches zero. All state is guarded by mLock, including
 * the writes made on callback threads.
 */
package com.dortatra.wcl.sdk.platform.device.mms.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;

/**
 * Holds the MMS network of one subscription: the first acquire requests it from the platform,
 * each acquire counts a user, and the last release gives it back.
 */
public class MmsNetworkManager {
    private static final String TAG = "COMLib.MmsNetworkManager";

    private final ConnectivityManager mConnectivityManager;
    private final int mSubId;
    private final Object mLock = new Object();
    /**
     * The number of acquires not yet matched by a release; the request stays registered while this
     * is above zero.
     */
    private int mUsers;
    private Network mNetwork;
    private ConnectivityManager.NetworkCallback mCallback;

    public MmsNetworkManager(Context context, int subId) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mSubId = subId;
    }

    /**
     * @return the MMS network, null until the platform gives it
     */
    public Network getNetwork() {
        synchronized (mLock) {
            return mNetwork;
        }
    }

    public void acquireNetwork() {
        synchronized (mLock) {
            mUsers++;
            // A non-null callback means a request is already outstanding, so the new user just
            // joins it. Three acquires give mUsers 3 and one request.
            if (mCallback != null) {
                return;
            }
            NetworkRequest.Builder builder = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_MMS);
            // A negative id leaves the request unbound, so it matches any cellular network with
            // MMS capability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mSubId >= 0) {
                builder.setNetworkSpecifier(Integer.toString(mSubId));
            }
            mCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    synchronized (mLock) {
                        mNetwork = network;
                    }
                    ReportManagerAPI.debug(TAG, "onAvailable | subId=" + mSubId + " | network=" + network);
                }

                @Override
                public void onLost(Network network) {
                    synchronized (mLock) {
                        // Clears the network only if the lost one is the one held, so a late loss
                        // of an older network cannot wipe a newer one.
                        if (network.equals(mNetwork)) {
                            mNetwork = null;
                        }
                    }
                    ReportManagerAPI.debug(TAG, "onLost | subId=" + mSubId + " | network=" + network);
                }
            };
            try {
                mConnectivityManager.requestNetwork(builder.build(), mCallback);
            } catch (RuntimeException e) {
                // Restores the state from before the call, so the next acquire tries a fresh
                // request.
                mCallback = null;
                mUsers--;
                throw e;
            }
            ReportManagerAPI.debug(TAG, "acquireNetwork | requested | subId=" + mSubId);
        }
    }

    public void releaseNetwork() {
        synchronized (mLock) {
            // Stops extra releases from driving the count below zero. After two acquires, the
            // first release leaves 1 and returns. The second release leaves 0 and unregisters.
            if (mUsers > 0) {
                mUsers--;
            }
            if (mUsers > 0 || mCallback == null) {
                return;
            }
            try {
                mConnectivityManager.unregisterNetworkCallback(mCallback);
            } catch (IllegalArgumentException e) {
                ReportManagerAPI.warn(TAG, "releaseNetwork | callback not registered", e);
            }
            mCallback = null;
            mNetwork = null;
            ReportManagerAPI.debug(TAG, "releaseNetwork | released | subId=" + mSubId);
        }
    }
}

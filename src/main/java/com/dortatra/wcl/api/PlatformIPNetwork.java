package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;

/**
 * The IP network that the engine uses, as it sees it.
 */
public class PlatformIPNetwork {
    public native EventSubscription subscribeNetworkChanged(EventNetworkChangedCallback callback);
    public native void unsubscribe(EventSubscription subscription);

    private final COMLib m_comlib;

    public PlatformIPNetwork(COMLib comlib) {
        m_comlib = comlib;
    }

    public interface EventNetworkChangedCallback {
        /**
         * @param protocol    the IP protocol (4 or 6)
         * @param type        the network type (NetworkManager's types: mobile, wifi, ...)
         * @param isConnected whether the network is connected
         */
        void onEventNetworkChanged(int protocol, int type, boolean isConnected);
    }
}

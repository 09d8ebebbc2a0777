package unnamed;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

/**
 * Broadcast receiver holding a listener.
 */
public class ConnectivityReceiver extends SafeBroadcastReceiver {

    /**
     * Null until a caller assigns it.
     */
    public BlackListManagerImpl listener;
}

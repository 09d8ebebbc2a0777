/*
 * Holds the arguments of a start-call request until a peer operation reports back. onResult
 * ignores both the uri and the result flag, and in every case resumes the call on the receiver
 * with the stored mode, params and flag.
 */
package unnamed;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;

public final class NotificationActionListener implements PeerOperationListener {

    public final NotificationBroadcastReceiver receiver;
    public final int mode;
    public final StartCallParams params;
    public final boolean flag;

    public NotificationActionListener(NotificationBroadcastReceiver receiver,
                                      int mode,
                                      StartCallParams params,
                                      boolean flag) {
        this.receiver = receiver;
        this.mode = mode;
        this.params = params;
        this.flag = flag;
    }


    @Override
    public final void onResult(URI uri, boolean result) {
        NotificationBroadcastReceiver receiver = this.receiver;
        int newActionCode = this.mode;
        StartCallParams updatedParams = this.params;
        boolean flag = this.flag;
        int defaultActionCode = NotificationBroadcastReceiver.DEFAULT_ACTION_CODE;
        receiver.resumeStartCall(newActionCode, updatedParams, flag);
    }
}

package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;

/**
 * Starts on the general calls channel; updateChannel may move it.
 */
public class CallNotification2 extends ChatNotification {
    public CallNotificationType listener;
    public boolean active;
    public int lastType = -1;
    public boolean muted = false;
    public String channelName = "";
    public int lastChannel = -1;
    public Peer callInfo;
    /** True for a video call: the end-call action and the missed-call text say so. */
    public boolean video;
    /** Set when the call's type changed after the notification was built (see NotificationTypeCallback). */
    public boolean changed;
    /**
     * The call's running time in seconds when the notification is built, which back-dates its
     * chronometer; -1 while the call has none (no chronometer).
     */
    public long durationSeconds = -1;
    /** Opened full screen for an incoming call; null for every other state. */
    public Intent fullScreenIntent;
    public final String title2;

    public CallNotification2(int id, int type, @NonNull String title, @NonNull Peer peer) {
        super(id, type, NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL"));
        this.title2 = title;
        this.callInfo = peer;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("SwitchIntDef")
    public void updateChannel(CallNotificationType callNotificationType) {
        this.listener = callNotificationType;
        int type = getType();
        if (type != 1) {
            if (type != 2 && type != 3 && type != 4) {
                return;
            }
            if (WmcApplication.debugMode) {
            }
            text2 = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "INCOMING_CALLS_NOTIFICATION_CHANNEL");
            return;
        }
        // This switches on the ordinal, so reordering the enum changes which value selects the
        // incoming-calls channel.
        switch (callNotificationType.ordinal()) {
            case 0:
                if (WmcApplication.debugMode) {
                }
                text2 = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "INCOMING_CALLS_NOTIFICATION_CHANNEL");
                return;
            default:
                if (WmcApplication.debugMode) {
                }
                text2 = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "CALLS_NOTIFICATION_CHANNEL");
                return;
        }
    }

    /**
     * Order matters: updateChannel treats ordinal 0 specially.
     */
    public enum CallNotificationType {
        INCOMING_CALL_OR_CONFERENCE,
        INGOING_CALL_OR_CONFERENCE,
        ONGOING_CALL_OR_CONFERENCE,
        UPGRADE_CALL_OR_CONFERENCE,
        MISSED_CALL_OR_CONFERENCE,
        HOLD_CALL_OR_CONFERENCE,
        ANSWERED_ON_SECONDARY_DEVICE,
        REJECTED_ON_SECONDARY_DEVICE,
        CONTENT_SHARE,
        MISSED_CS_CALL
    }
}

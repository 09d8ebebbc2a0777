/*
 * Builds and shows the notification for a missed IP call once its history entry has loaded. The
 * first loaded entry supplies the history id and the time, and the call supplies the id, peer and
 * video flag. When a notification context is given, its silent settings are applied first, and its
 * interceptor may take the notification before dispatch.
 */
package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.notifications.NotificationDefaults;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

/**
 * The history entry of a missed IP call (MissedCallNotifier.launchCallMissedNotification loads at
 * most one): the missed call notification is built for it the way showMissedCallNotification
 * builds the one of a CS call, with the entry's history id and time.
 */
public final class MissedCallEntryCallback implements HistoryAPI.ChatLoadedCallback {

    @NonNull
    public final CallListItem call;
    @Nullable
    public final NotificationContext notificationContext;

    public MissedCallEntryCallback(@NonNull CallListItem call, @Nullable NotificationContext notificationContext) {
        this.call = call;
        this.notificationContext = notificationContext;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        // With no entry loaded, nothing is shown and only a warning is logged.
        if (CollectionUtils2.isEmptyCollection(entries)) {
            UiLog.warn("UiHelperUtils", "launchCallMissedNotification", "no missed call entry for call=" + call);
            return;
        }
        // Only the first entry is used, and any further ones are ignored.
        HistoryEntry entry = entries.get(0);

        CallNotification2.CallNotificationType type = CallNotification2.CallNotificationType.MISSED_CALL_OR_CONFERENCE;
        int icon = AttributeManager.INSTANCE.getResourceId(R.attr.app_ic_notification_missed_call);
        Intent intent = NotificationUtils.createCallIntent(type);

        CallHistoryItem notification = new CallHistoryItem(2, 0, call.getCallId(), call.getPeer());
        notification.soundMode = ChatNotification.SoundMode.MUTE;
        notification.updateChannel(type);
        notification.setSmallIconID(icon);
        notification.contentIntent = intent;
        notification.video = call.isVideo();
        notification.setDisplayDelay(NotificationDefaults.animDuration);
        // The id and time shown come from the history entry, not from the call.
        notification.historyId = entry.getHistoryId().getEntryId();
        notification.setTimeStamp(entry.getHistoryTimestamp().getTime());
        notification.setNumber(1);

        // Without a notification context, the silent settings and the interceptor are skipped, and
        // the notification is always dispatched.
        if (notificationContext != null) {
            SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), notification,
                    notificationContext);
            // When the interceptor returns true, the notification is not dispatched here.
            if (notificationContext.interceptor.onRetrieve(notification, null)) {
                return;
            }
        }

        NotificationHelper.dispatch(notification);
    }
}

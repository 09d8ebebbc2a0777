/*
 * Builds Android notification builders for call events: canHandle accepts notification types 1 to
 * 4, getClusteredNotification folds several call notifications into one inbox-style summary, and
 * getNotification builds a single notification whose look depends on the call state's ordinal.
 * Both build methods read unread counters from the history API of the shared core instance. Both
 * finish through inherited helpers such as configureAlert and applyContentIntent. The builder goes
 * back to the caller unbuilt.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.INotificationsHandler;
import com.calmetra.libs.notifications.SimpleNotification;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;

public class CallsNotificationHandler extends BaseNotificationHandler implements INotificationsHandler {

    @Override
    public boolean canHandle(SimpleNotification simpleNotification) {
        return simpleNotification.getType() == 1 ||
                simpleNotification.getType() == 2 ||
                simpleNotification.getType() == 3 ||
                simpleNotification.getType() == 4;
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public NotificationCompat.Builder getClusteredNotification(List<SimpleNotification> notificationList, SimpleNotification previousNotification, SimpleNotification currentNotification) {
        // The headline count sums each item's getNumber rather than counting the list, so items
        // numbered 2, 1 and 1 give 4. That count is used as the title, the badge number and the
        // sub text.
        int count = 0;
        for (SimpleNotification simpleNotification : notificationList) {
            count += simpleNotification.getNumber();
        }
        // The first item supplies the channel, icons, text and timestamp for the whole cluster, so
        // the list must be non-empty and hold CallNotification2 objects.
        CallNotification2 call = (CallNotification2) notificationList.get(0);
        boolean debugMode = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        // The channel id passed to the builder is the call's text2 value.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, call.text2)
                .setOngoing(false)
                .setLargeIcon(call.getBigIcon())
                .setSmallIcon(call.getSmallIconID())
                .setContentText(call.getClusteredString())
                .setVibrate(new long[]{})
                .setWhen(call.getTimeStamp())
                .setShowWhen(false)
                .setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.white)));

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (int i = 0; i < notificationList.size(); i++) {
            int cid = 0;
            // Only indexes 0 to 5 add an inbox line, so at most six calls are listed; a list of
            // eight still counts all eight in the title.
            if (i <= 5) {
                CallNotification2 c = (CallNotification2) notificationList.get(i);
                // Active calls are labelled missed and all others rejected.
                String lblShort = COMLibApp.getContext().getString(c.active ? R.string.lbl_call_missed : R.string.lbl_call_rejected);

                URI uri = PeerUtils.toUri(c.callInfo);
                // Without a peer URI, cid stays 0 and the line takes the plain form without a
                // count.
                if (uri != null) {
                    cid = COMLibApp.comLibCoreInstance().apis().history().getURIEntryTypeUnreadCount(uri, 136);
                }
                // A per-peer unread count above 1 appears in parentheses after the title, as in
                // "Title (3):". A count of 0 or 1 shows the title alone. Both forms end with one
                // symbol built from a fixed code point, followed by the label.
                if (cid > 1) {
                    inboxStyle.addLine(CompatUtils.fromHtml(StringBuilderUtils.builderOf("<b>")
                            .append(c.getTitle())
                            .append(" (")
                            .append(cid)
                            .append("):</b> ").append(new String(Character.toChars(0x274C))).append(lblShort).toString()));
                } else {
                    inboxStyle.addLine(CompatUtils.fromHtml(StringBuilderUtils.builderOf("<b>")
                            .append(c.getTitle())
                            .append(":</b> ").append(new String(Character.toChars(0x274C))).append(lblShort).toString()));

                }

            }
        }

        // This String cid holds the thread unread count and is separate from the int cid inside
        // the loop. It fills the placeholder of the calls-awaiting-view string.
        String cid = String.valueOf(COMLibApp.comLibCoreInstance().apis().history().getThreadEntryTypeUnreadCount(72));
        int totalUnread = COMLibApp.comLibCoreInstance().apis().history().getEntryTypeUnreadCounter(136);

        // The summary reads as the total unread entry count, a space, then the formatted string,
        // for example "5 " followed by that text.
        inboxStyle.setSummaryText(totalUnread + " " + COMLibApp.getContext().getString(R.string.calls_awaiting_view, cid));
        String calls = count + " " + COMLibApp.getContext().getString(R.string.call_missed_multiple);
        builder.setStyle(inboxStyle)
                .setContentTitle(calls)
                .setNumber(count);

        // Both notifications are cast to ChatNotification here; a null previous notification
        // passes the cast.
        configureAlert(builder, (ChatNotification) previousNotification, (ChatNotification) currentNotification, calls);
        // On Android N and later the count goes into the sub text; earlier versions put it in the
        // content info.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            builder.setSubText(Integer.toString(count));
        } else {
            builder.setContentInfo(Integer.toString(count));
        }

        // Only a cluster whose first item has type 2 gets the default tap intent and is dismissed
        // when tapped.
        if (call.getType() == 2) {
            Intent defaultIntent = SharedHelperHolder.getHelper().createDefaultIntent(COMLibApp.getContext());
            applyContentIntent(call.getType(), builder, defaultIntent);
            builder.setAutoCancel(true);
        }
        return builder;
    }

    @NonNull
    @Override
    public NotificationCompat.Builder getNotification(@NonNull SimpleNotification simpleNotification, @Nullable SimpleNotification previousNotification) {
        CallNotification2 call = (CallNotification2) simpleNotification;
        // mergeNumber runs before any getNumber read below, so the badge and the sub text see its
        // result.
        mergeNumber(simpleNotification, previousNotification);

        boolean debugMode = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, call.text2);
        // Start time for the chronometer: a durationSeconds of 30 gives a time 30000 ms before
        // now, so the clock starts at 0:30. Cases 4 and 9 replace this with the notification
        // timestamp.
        long when = System.currentTimeMillis() - call.durationSeconds * 1000;
        // cases follow the declaration order of CallNotification.NotificationType
        switch (call.listener.ordinal()) {
            // The delete intent is a notification_dismissed broadcast; the request code comes
            // from the current time cast to int, so each call gets its own PendingIntent.
            case 0: {
                Intent end = new Intent(COMLibApp.getContext(), NotificationBroadcastReceiver.class);
                end.setAction("notification_dismissed");
                int length = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent deletePI = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), end, length);
                builder.setDeleteIntent(deletePI);
                call.setAttachOnService(true);
                break;
            }
            // Cases 1 and 5 only attach the notification to the service.
            case 1:
            case 5:
                call.setAttachOnService(true);
                break;
            case 2:
                // An ongoing notification cannot be swiped away, and alert-only-once keeps later
                // updates from alerting again.
                builder.setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.blue)));
                call.setAttachOnService(true);
                break;
            // Cases 3, 6 and 7 add nothing of their own and go straight to the shared setup below.
            case 3:
            case 6:
            case 7:
                break;
            // Cases 4 and 9 show the number as sub text or content info. They use the
            // notification's own timestamp instead of the duration-based time.
            case 4:
            case 9:
                if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                    builder.setSubText(Integer.toString(call.getNumber()));
                } else {
                    builder.setContentInfo(Integer.toString(call.getNumber()));
                }
                when = simpleNotification.getTimeStamp();
                break;
            // Any other ordinal is logged, and the builder is returned without icon, title, alert
            // or intents.
            default:
                UiLog.debug("CallsNotificationHandlers", "getNotification", StringBuilderUtils.builderOf("Unknown notification state | state=")
                        .append(call.listener).toString());
                return builder;
        }

        // Hold calls hide the time and the chronometer. Other calls run a chronometer only when
        // durationSeconds is above -1, and it counts from when.
        builder.setSmallIcon(call.getSmallIconID())
                .setLargeIcon(call.getBigIcon())
                .setContentTitle(call.getTitle())
                .setContentText(call.getText())
                .setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(R.attr.green)))
                .setShowWhen(call.listener != CallNotification.CallNotificationType.HOLD_CALL_OR_CONFERENCE)
                .setUsesChronometer(call.listener != CallNotification.CallNotificationType.HOLD_CALL_OR_CONFERENCE && call.durationSeconds > -1)
                .setWhen(when)
                .setNumber(call.getNumber());

        // Alert setup receives the call, the previous notification and the call's ticker text.
        configureAlert(builder, call, (ChatNotification) previousNotification, call.getTicker());
        addActions(builder, call);

        // The content intent is optional. Auto-cancel is on only when the call is not ongoing and
        // asks for auto-cancel.
        Intent contentIntent = call.contentIntent;
        if (contentIntent != null) {
            applyContentIntent(call.getType(), builder, contentIntent);
            builder.setAutoCancel(!call.isOngoing() && call.isAutoCancel());
        }


        Intent fullScreenIntent = call.fullScreenIntent;
        if (fullScreenIntent != null) {
            // The extra marks the started activity as opened from a notification.
            fullScreenIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_FROM_NOTIFICATION", true);
            int length = CompatUtils.withDefaultFlags(PendingIntent.FLAG_CANCEL_CURRENT);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier full-screen
            // PendingIntent matching this intent, so stale extras are not reused.
            PendingIntent pendingIntent = PendingIntent.getActivity(COMLibApp.getContext(), 0, fullScreenIntent, length);
            builder.setFullScreenIntent(pendingIntent, true);
        }
        return builder;
    }

}

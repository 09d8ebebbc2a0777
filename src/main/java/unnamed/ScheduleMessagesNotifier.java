/*
 * Reports failed edits and deletions of scheduled messages. onResult and onCompleted receive a
 * boolean outcome and, only on false, pass the matching action id to notifyUserOnUiThread. The
 * same two ids are handled by showDialog, which shows a close-only confirm dialog on the current
 * activity, and by showNotification, which posts a system notification through postNotification.
 * Any other id is logged and ignored.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public class ScheduleMessagesNotifier extends DialogNotifier implements IScheduleMessagesActionsNotifier, ScheduledDeleteCallback, BooleanCallback {
    /**
     * Computed once when the class loads, from the current time truncated to int, so every
     * notification this class posts shares the same id.
     */
    public static final int NOTIFICATION_ID = (int) System.currentTimeMillis();

    public ScheduleMessagesNotifier() {
        super("ScheduleMessagesActionsNotifierImpl");
    }

    /**
     * Edit outcome: true needs no action, and false reports the edit-failed case.
     */
    @Override
    public void onResult(boolean b) {
        if (!b) {
            notifyUserOnUiThread("sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_EDIT_FAILED", null);
        }
    }

    /**
     * Delete outcome: only false reports the delete-failed case.
     */
    @Override
    public void onCompleted(boolean b) {
        if (!b) {
            notifyUserOnUiThread("sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_DELETE_FAILED", null);
        }
    }

    /**
     * Runs DispatchRunnable13 as a background task at priority 1, tagged with this notifier's log
     * tag plus ".init".
     */
    @Override
    public void scheduleInit() {
        WmcTask.Builder builder = new WmcTask.Builder(logTag.concat(".init"));
        builder.priority = 1;
        builder.setRunnable(new DispatchRunnable13(this));
        ThreadManager.execute2(builder.build());
    }

    @UiThread
    @Override
    public void showDialog(@NonNull String s, @Nullable Bundle bundle) {
        String logTag = this.logTag;
        switch (s) {
            case "sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_DELETE_FAILED": {
                // Uses whichever activity is current when the dialog is shown, passing the action
                // id along with the delete-failure title and text.
                BaseActivity activity = BaseActivity.currentActivity;
                WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(s, R.string.messages_delete_scheduled_fail_title, R.string.messages_delete_scheduled_fail_content);
                // A single neutral action labelled with the close string is the dialog's only
                // button.
                DialogAction.Companion.Builder action = DialogAction.neutral();
                action.setTitleRes(R.string.general_close);
                builder.addAction(action);
                WmcDialogHelper.showDialog(activity, builder.build());
                break;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_EDIT_FAILED": {
                BaseActivity activity = BaseActivity.currentActivity;
                WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(s, R.string.chat_notification_schedule_message_fail_title, R.string.chat_notification_schedule_message_fail_content);
                DialogAction.Companion.Builder action = DialogAction.neutral();
                action.setTitleRes(R.string.general_close);
                builder.addAction(action);
                WmcDialogHelper.showDialog(activity, builder.build());
                break;
            }
            default:
                LogHelper.log("Unexpected id=", s, logTag, "showDialog");
        }
    }

    @Override
    public void showNotification(@NonNull String s, @Nullable Bundle bundle) {
        String logTag = this.logTag;
        switch (s) {
            case "sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_DELETE_FAILED": {
                postNotification(R.string.messages_delete_scheduled_fail_title, R.string.messages_delete_scheduled_fail_content);
                break;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_EDIT_FAILED": {
                postNotification(R.string.chat_notification_schedule_message_fail_title, R.string.chat_notification_schedule_message_fail_content);
                break;
            }
            default:
                LogHelper.log("Unexpected id=", s, logTag, "showNotification");
        }
    }

    /**
     * Builds and posts a notification on the messages channel with the given title and body
     * strings, sound plus vibration, auto-cancel, and one close action that fires a dismiss
     * broadcast.
     */
    public final void postNotification(@StringRes int title, @StringRes int body) {
        Object icon = ChatNotification.iconSize;
        int id = NOTIFICATION_ID;
        boolean debugMode = WmcApplication.debugMode;
        String channelId = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "MESSAGES_NOTIFICATION_CHANNEL");
        ChatNotification notification = new ChatNotification(23, id, channelId);
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.ic_notification_logo));
        notification.setTitle(COMLibApp.getContext().getString(title));
        notification.setText(COMLibApp.getContext().getString(body));
        notification.soundMode = ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE;
        notification.setAutoCancel(true);
        notification.setAlertOnUpdates(true);
        String title1 =
                COMLibApp.getContext().getString(R.string.general_close);
        Context context = COMLibApp.getContext();
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_dismiss");
        // The dismiss intent carries the notification's id and type as extras for
        // NotificationBroadcastReceiver.
        intent.putExtra("notification_dismiss_id", notification.getId());
        intent.putExtra("notification_dismiss_id_status", notification.getType());
        // The request code is the current time, so each call normally gets its own PendingIntent
        // instead of updating an earlier one through FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), (int) System.currentTimeMillis(), intent, CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        notification.addAction(0, title1, pendingIntent);
        NotificationHelper.notify(notification);
    }
}

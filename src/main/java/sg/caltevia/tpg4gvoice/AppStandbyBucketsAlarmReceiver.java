/*
 * Posts a one-time reminder when the app is neither in the active standby bucket nor exempt from
 * battery optimizations. When the broadcast arrives, it queries the standby bucket if the SDK and
 * user lock state allow, and returns early if the app is active or already exempt. Otherwise it
 * cancels the alarm that targets this receiver, builds a general-channel notification that opens
 * the main screen, and records in user preferences that the notification was shown.
 */
package sg.caltevia.tpg4gvoice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.ChatNotification;
import unnamed.CompatUtils;
import unnamed.NotificationUtils;
import unnamed.PreferencesManager;
import unnamed.SharedHelperHolder;
import unnamed.ToStringUtils;
import unnamed.UiLog;

/**
 * AppStandbyBuckets feature is available for devices with Android P and beyond.
 * Shows a notification when the application is neither in the active standby bucket nor in the
 * AppStandbyBuckets white list.
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public class AppStandbyBucketsAlarmReceiver extends SafeBroadcastReceiver {
    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        // Both getString and getSystemService below are called on this context, so a null context
        // ends handling before any check or side effect.
        if (context == null) {
            UiLog.error("AppStandbyBucketsAlarmReceiver", "onValidIntentReceived",
                    "Context is null! Return without check.");
            return;
        }

        // check whether the app is in the active standby bucket
        boolean activeBucket = false;
        // activeBucket stays false whenever the bucket cannot be read, so an unreadable bucket is
        // treated as not active and flow continues to the whitelist check.
        if (!CompatUtils.isSdkAbove(27)) {
            UiLog.debug("DeviceUtils", "isInActiveStandByBucket", "Standby buckets feature is not available");
        } else {
            boolean userLocked = false;
            if (CompatUtils.isSdkAtLeast(24)) {
                UserManager userManager = (UserManager) COMLibApp.getContext().getSystemService(Context.USER_SERVICE);
                // A null UserManager counts as locked, so the usage stats query is skipped in that
                // case too.
                userLocked = userManager == null || !userManager.isUserUnlocked();
            }
            if (userLocked) {
                UiLog.debug("DeviceUtils", "isInActiveStandByBucket",
                        "Standby buckets feature is not available. User is not unlocked.");
            } else {
                // Only STANDBY_BUCKET_ACTIVE counts as active; any other bucket, for example
                // working set or rare, leads on toward the notification.
                int appStandbyBucket = ((UsageStatsManager) COMLibApp.getContext()
                        .getSystemService(Context.USAGE_STATS_SERVICE)).getAppStandbyBucket();
                UiLog.debug("DeviceUtils", "isInActiveStandByBucket", "Current bucket " + appStandbyBucket);
                activeBucket = appStandbyBucket == UsageStatsManager.STANDBY_BUCKET_ACTIVE;
            }
        }

        // Both early returns leave the alarm scheduled and post nothing.
        if (activeBucket) {
            UiLog.warn("AppStandbyBucketsAlarmReceiver", "onValidIntentReceived",
                    "App is in active standby bucket!");
            return;
        }
        if (DeviceUtils.isIgnoringBatteryOptimizations()) {
            UiLog.warn("AppStandbyBucketsAlarmReceiver", "onValidIntentReceived",
                    "App already in white" + "list!");
            return;
        }

        // cancel the standby bucket alarm
        UiLog.debug("DeviceUtils", "cancelStandbyBucketAlarm", "Canceling alarm");
        // For cancel to find the alarm, this intent and request code 0 must match the
        // PendingIntent used when scheduling, since PendingIntent identity compares the intent's
        // filter fields plus the request code.
        Intent alarmIntent = new Intent(context, AppStandbyBucketsAlarmReceiver.class);
        int pendingFlags = CompatUtils.applyFlags(PendingIntent.FLAG_UPDATE_CURRENT, false);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), 0, alarmIntent,
                pendingFlags);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmPendingIntent);

        UiLog.debug("AppStandbyBucketsAlarmReceiver", "onValidIntentReceived",
                "launch notification! " + ToStringUtils.describeIntent(intent) + " | action: "
                    + intent.getAction());
        // Tapping the notification launches this main intent, and setAutoCancel below removes the
        // notification on that tap.
        Intent openApp = SharedHelperHolder.getHelper().createMainIntent(COMLibApp.getContext());
        ChatNotification notification = new ChatNotification(0, 654269806,
                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(),
                        "GENERAL_NOTIFICATION_CHANNEL"));
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704));
        notification.setTicker(context.getString(com.calmetra.libs.notifications.R.string.app_name));
        notification.setTitle(context.getString(com.calmetra.libs.notifications.R.string.app_name));
        notification.setText(context.getString(R.string.app_discarded_org));
        notification.contentIntent = openApp;
        notification.soundMode = NotificationUtils.getSoundBehavior();
        notification.setAutoCancel(true);
        // The preference flag is written only after createNotification returns, so a failure there
        // leaves it unset.
        NotificationHelper.getController().createNotification(notification);
        //store in shared preferences that we have shown this notification
        PreferencesManager.getUserInstance(true).putBoolean("battery_standby_buckets_notification_shown", true);
    }
}

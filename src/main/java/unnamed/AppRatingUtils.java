/*
 * Decides how an app-rating prompt reaches the user and records when to ask again.
 * showAppRatingPrompt shows a non-cancelable rating dialog only if the screen flag, the activity's
 * permission for that dialog id and the activity's liveness all hold. Otherwise it falls back to
 * showUserExperienceReminderNotification, which posts a notification whose intent reopens
 * TabNavActivity with the user-experience action. updateRemindMeLater shares state with the rest
 * of the app only through two user preferences: a remind-later counter and the next reminder
 * timestamp.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * Class responsible to deal with the applications rating.
 *
 */
public final class AppRatingUtils
{
    /**
     * Updates the user remind later configuration for user experience
     *
     * @param neverRemindAgain Indicates if never ask to rate app again.
     */
    public static void updateRemindMeLater(boolean neverRemindAgain) {
        // Get remind me later counter
        int remindMeLaterCounter = AppUtils.getRemindLaterCounter();
        int newCounterValue;
        long nextTimestamp;
        // Check if never remind again solution.
        if (neverRemindAgain) {

            // Choosing never-remind stores Integer.MIN_VALUE as the counter and 0 as the timestamp
            // instead of an interval index and a future time.
            newCounterValue = Integer.MIN_VALUE;
            nextTimestamp = 0;

            UiLog.debug("AppRatingUtils", "updateRemindMeLater", "Never reminding again");
        } else {
            // Remind intervals in milliseconds, separated by '|'.
            String data = "1209600000|2592000000|7776000000";
            // Split string array.
            String[] splitData = data.split("\\|");
            // Parse split data to long array.
            long[] parseData = new long[splitData.length];
            // Parses the fixed interval list into {1209600000, 2592000000, 7776000000}.
            for (int i = 0; i < splitData.length; i++) {
                parseData[i] = Long.parseLong(splitData[i]);
            }
            // Increment counter.
            int nextIdx = Math.min((remindMeLaterCounter + 1), parseData.length - 1);
            // Get similar interval value from index.
            long timeToWait = parseData[nextIdx];
            // Store the new counter value.
            newCounterValue = nextIdx;
            // Get new time stamp.
            nextTimestamp = System.currentTimeMillis() + timeToWait;

            UiLog.debug("AppRatingUtils", "updateRemindMeLater", String.format("reminding again in %s milliseconds;",
                    timeToWait));
        }

        // Update configurations values.
        PreferencesManager.getUserInstance(false).putInt("app_rating_remind_me_later_counter",
                newCounterValue);
        // Both keys are written on every path, so the counter and the timestamp are always
        // replaced together.
        PreferencesManager.getUserInstance(false).putLong("app_rating_remind_me_later_timestamp",
                nextTimestamp);
    }

    /**
     * Builds a reminder that opens TabNavActivity with the user-experience action and a timestamp
     * added by the shared IntentCreator. It then posts the reminder as notification type 28 on the
     * general channel.
     */
    static void showUserExperienceReminderNotification(Context context) {
        IntentCreator intentCreator = SharedHelperHolder.getHelper();
        // Throws NullPointerException when no IntentCreator helper has been registered, before any
        // notification is built.
        Objects.requireNonNull(intentCreator);
        Intent intent = new Intent(context, TabNavActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing TabNavActivity in the task, clearing
        // activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("sg.caltevia.tpg4gvoice.intent.action.ACTION_OPEN_USER_EXPERIENCE_DIALOG");
        intentCreator.putTimestamp(intent);

        boolean debugMode = WmcApplication.debugMode;

        ChatNotification notification = new ChatNotification(28,
                -958441137,
                NotificationChannelUtils.getChannelIdForType(
                        COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL"));
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704));
        notification.setTitle(COMLibApp.getContext().getString(2131888326));
        notification.setText(COMLibApp.getContext().getString(2131888325));
        notification.contentIntent = intent;
        notification.soundMode = NotificationUtils.getSoundBehavior();
        notification.setOngoing(false);
        // The same type 28 that built the notification is dismissed first, then the new one is
        // created.
        NotificationHelper.getController().dismissTypeNotification(28);
        NotificationHelper.getController().createNotification(notification);
    }

    /**
     * Returns true only when the dialog was shown. When it returns false, a reminder notification
     * has been posted instead.
     */
    public static boolean showAppRatingPrompt(@NonNull BaseActivity activity, boolean isAppRatingExperienceOpen) {
        boolean isAppRatingDialogAllowed = activity.isAllowed("sg.caltevia.tpg4gvoice.APP_RATING_USER_EXPERIENCE");
        boolean isActivityAlive = CompatUtils.isActivityAlive(activity);
        DebugLog.debugWithFlag(new StringBuilder()
                        .append("Ask user about his user experience (Application rating). userExperienceScreenAllowed=")
                        .append(isAppRatingExperienceOpen)
                        .append(" appRatingDialogAllowed=").append(isAppRatingDialogAllowed)
                        .append(" activityAvailable="), isActivityAlive, "AppRatingUtils",
                "showUserExperienceUi");

        if (isAppRatingExperienceOpen && isAppRatingDialogAllowed && isActivityAlive) {

            WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.APP_RATING_USER_EXPERIENCE");
            // Not cancelable, so the dialog closes only through its negative or positive action.
            builder.cancelable = false;
            builder.setTitle(2131888324);
            builder.setMessage(2131888322);
            DialogAction.Companion.Builder negativeAction = DialogAction.negative();
            negativeAction.setTitleRes(2131888321);
            builder.addAction(negativeAction);
            DialogAction.Companion.Builder positiveAction = DialogAction.positive();
            positiveAction.setTitleRes(2131888323);
            builder.addAction(positiveAction);

            WmcDialogHelper.showDialog(activity, builder.build());
        } else {
            showUserExperienceReminderNotification(activity);
            return false;
        }
        return true;

    }
}

/*
 * Turns provisioning state changes into one ongoing notification that sends the user to the screen
 * each input step needs, and runs a five-minute timer while the OTP step is current.
 * onStatusChanged is the entry point, and attach replays a current state through it.
 * notificationShown and timeoutScheduled record what this instance has posted or scheduled, so
 * other states dismiss the notification and cancel the timer only when needed. The static methods
 * deal with the wrong-OTP message: a notification while the app is in the background and a dialog
 * otherwise.
 */
package unnamed;

import unnamed.ProvisioningHelper.ProvisioningState;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.libs.notifications.R;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningTabletActivity;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * Handles the notifications and dialogs of the user input workflow.
 */
public class UserInputNotificationController implements StatusCallback {

    /**
     * Fixed ids for the in-session and wrong-OTP notifications, so each can be dismissed apart
     * from the other.
     */
    private static final int IN_SESSION_NOTIFICATION_ID = 1166716791;
    private static final int OTP_NOTIFICATION_ID = 342653380;
    /**
     * Tag of the wrong-OTP dialog, used both to show it and to dismiss it.
     */
    private static final String DIALOG_WRONG_OTP = "sg.caltevia.tpg4gvoice.USER_INPUT_OTP_WRONG";

    /**
     * Posts to the main looper, so the OTP timeout runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One runnable instance is kept so removeCallbacks can cancel exactly what postDelayed
     * scheduled.
     */
    public final Runnable timeoutRunnable = new SwitchRunnable3(this);

    /**
     * True after this instance posts the in-session notification, until a state that needs no
     * input dismisses it.
     */
    public boolean notificationShown = false;
    public boolean timeoutScheduled = false;

    /**
     * Shows what the given provisioning state asks for, as a later change of state would.
     */
    public void attach(@ProvisioningState int status) {
        onStatusChanged(status);
    }

    @Override
    public void onStatusChanged(@ProvisioningState int status) {
        // Any state other than 4 cancels a pending OTP timeout, so the timer only runs while the
        // OTP step is current.
        if (status != 4 && timeoutScheduled) {
            timeoutScheduled = false;
            handler.removeCallbacks(timeoutRunnable);
        }

        switch (status) {
            case -4:
            case -3:
            case -2:
            case -1:
            case 0:
            case 1:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                // These states need no user input; the notification is dismissed only if this
                // instance showed one, while state 5 or unlisted values such as 26 go to the
                // default branch instead.
                if (notificationShown) {
                    NotificationHelper.getController().dismissNotification(0, IN_SESSION_NOTIFICATION_ID);
                    notificationShown = false;
                }
                break;

            case 2: {
                // States 2, 3, 4 and 6 each show the in-session notification, differing only in
                // text and target intent.
                IntentCreator helper = SharedHelperHolder.getHelper();
                boolean initialized = WmcApplication.initialized;
                Intent intent = helper.createProvisioningMsisdnIntent(COMLibApp.getContext());
                showNotification(COMLibApp.getContext().getString(2131887678), intent);
                break;
            }

            case 3: {
                IntentCreator helper = SharedHelperHolder.getHelper();
                boolean initialized = WmcApplication.initialized;
                Intent intent = helper.createLoginAcsIntent(COMLibApp.getContext());
                showNotification(COMLibApp.getContext().getString(2131887678), intent);
                break;
            }

            case 4: {
                IntentCreator helper = SharedHelperHolder.getHelper();
                boolean initialized = WmcApplication.initialized;
                Intent intent = helper.createProvisioningOtpIntent(COMLibApp.getContext());
                showNotification(COMLibApp.getContext().getString(2131887677), intent);

                // restart the OTP timeout
                if (timeoutScheduled) {
                    // Cancels an earlier timer so re-entering state 4 restarts the full 300_000
                    // ms, five-minute wait rather than adding a second run.
                    timeoutScheduled = false;
                    handler.removeCallbacks(timeoutRunnable);
                }
                timeoutScheduled = true;
                handler.postDelayed(timeoutRunnable, 300_000);
                break;
            }

            case 6: {
                IntentCreator helper = SharedHelperHolder.getHelper();
                boolean initialized = WmcApplication.initialized;
                Intent intent = helper.createTermsIntent(COMLibApp.getContext());
                showNotification(COMLibApp.getContext().getString(2131887679), intent);
                break;
            }

            default:
                // Unsupported states are only logged through UiLog, not thrown.
                UiLog.logAssertException(new IllegalArgumentException("Unsupported ProvisioningState value: " + status));
                break;
        }
    }

    public static void broadcastWrongOtp(@Nullable MessageCallback3 chatContext) {
        // When WmcDialogHelper reports the wrong-OTP dialog as dismissed there is nothing to do;
        // otherwise dialogs under that tag are dismissed for the given context.
        if (WmcDialogHelper.isDialogDismissed(DIALOG_WRONG_OTP)) {
            return;
        }
        WmcDialogHelper.dismissDialogs(chatContext, DIALOG_WRONG_OTP);
    }

    public static void showOtpWrongNotification(@NonNull Context context, @Nullable MessageCallback3 chatContext) {
        // In the background the error goes out as a notification; in the foreground a dialog is
        // shown instead.
        if (((AppStateManagerImpl) AppStateManager.getInstance()).mIsAppInBackground) {
            // Throws if the shared helper is null, even though its value is not used.
            Objects.requireNonNull(SharedHelperHolder.getHelper());
            // Opens the tablet or phone provisioning screen, whichever fits the device.
            Intent intent = new Intent(context, (DeviceUtils.isTablet()) ? ProvisioningTabletActivity.class : ProvisioningActivity.class);
            // SINGLE_TOP lets an existing top instance of that activity receive the intent instead
            // of starting a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The action is a time-based string, so intents built at different times differ in
            // action and are not treated as the same intent.
            intent.setAction(String.valueOf(System.currentTimeMillis() + 1_000));
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PROVISIONING",
                    "sg.caltevia.tpg4gvoice.intent.extra.USER_INPUT.WRONG.OTP");

            ChatNotification notification = new ChatNotification(0, OTP_NOTIFICATION_ID,
                    NotificationChannelUtils.getChannelIdForType(context, "GENERAL_NOTIFICATION_CHANNEL"));
            notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704));
            notification.setTicker(context.getString(2131887023));
            notification.setTitle(context.getString(2131887023));
            notification.setText(context.getString(2131887021));
            notification.contentIntent = intent;
            notification.soundMode = NotificationUtils.getSoundBehavior();
            notification.setOngoing(false);
            NotificationHelper.getController().createNotification(notification);
        } else {
            // The dialog uses the same title and text resources as the notification and can be
            // cancelled; it gets one positive button.
            WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create(DIALOG_WRONG_OTP, 2131887023, 2131887021);
            builder.cancelable = true;
            WmcDialog dialog = builder.build();

            DialogAction.Companion.Builder action = DialogAction.positive();
            action.setTitleRes(2131887022);
            dialog.addAction(action);
            WmcDialogHelper.showDialog(chatContext, dialog);
        }
    }

    public static void dismissOtpNotification() {
        // Removes only the wrong-OTP notification; the in-session one is left.
        NotificationHelper.getController().dismissNotification(0, OTP_NOTIFICATION_ID);
    }

    public final void showNotification(String text, Intent intent) {
        BaseActivity activity = BaseActivity.currentActivity;
        boolean onboardingScreen = ProvisioningHelper.isOnboardingScreen(activity);
        boolean activityWhiteListed = activity != null && activity.isActivityWhiteListedOnProvisioning();
        // Mutes when the app is in the foreground and the screen is onboarding or not whitelisted,
        // e.g. foreground with no current activity mutes; in the background it plays sound and
        // vibrates.
        ChatNotification.SoundMode soundMode = AppUtils.isApplicationInForeground() && (onboardingScreen || !activityWhiteListed)
                ? ChatNotification.SoundMode.MUTE
                : ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE;

        Object iconSize = ChatNotification.iconSize;
        boolean initialized = WmcApplication.initialized;
        ChatNotification notification = new ChatNotification(0, IN_SESSION_NOTIFICATION_ID,
                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL"));
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130970846));
        notification.setTicker(COMLibApp.getContext().getString(2131887595));
        notification.setTitle(COMLibApp.getContext().getString(R.string.app_name));
        notification.setText(text);
        notification.contentIntent = intent;
        notification.soundMode = soundMode;
        notification.setOngoing(true);

        // Set before posting, so a later state without input knows to dismiss it.
        notificationShown = true;

        NotificationHelper.getController().createNotification(notification);
    }

    public final String getOtpSmsTimeoutMessage() {
        // A null or empty pending number falls back to the number resolved from the active SIM
        // slot.
        String msisdn = UserInputController.pendingMsisdn;
        if (TextUtils.isEmpty(msisdn)) {
            SIMSlotInfo simSlotInfo = SimCardUtils.getActiveSlotInfo();
            msisdn = SimCardUtils.resolveMsisdn(simSlotInfo);
            UiLog.debug(TAG, "getOtpSmsTimeoutMessage", "No msisdn in input, using active sim slot info:" + simSlotInfo);
        }
        boolean initialized = WmcApplication.initialized;
        return COMLibApp.getContext().getString(2131887016, msisdn);
    }

    private final static String TAG = "UserInputNotificationController";
}

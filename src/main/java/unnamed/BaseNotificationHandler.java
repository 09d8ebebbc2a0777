/*
 * Configures how a chat notification behaves when it is clicked and how it alerts the user,
 * working on a NotificationCompat.Builder that the caller creates and later builds. Click handling
 * wraps the caller's intent in a PendingIntent: an activity launch for most types, or a broadcast
 * for type 16. configureAlert compares the new notification with the one it replaces and decides
 * whether to alert. It then sets the category, priority and sound, vibration and light options.
 * The notification's timestamp field is read and rewritten on every configureAlert call and
 * records when the notification last alerted. Subclasses can veto alerts by overriding
 * isAlertAllowed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.SimpleNotification;

public abstract class BaseNotificationHandler {

    /**
     * Add the notification actions to the notification instance
     *
     * @param builder Builder used to build the notification
     * @param notification Notification instance which contains the actions to be added to the {@code
     * builder}
     */
    public void addActions(
            @NonNull NotificationCompat.Builder builder, @NonNull ChatNotification notification) {
        // Actions are added in list order, so the buttons appear in the same order as in
        // notification.actions.
        for (NotificationCompat.Action action : notification.actions) {
            builder.addAction(action);
        }
    }

    /**
     * Applies a specific intent into the notification according to type received as parameter
     *
     * @param type Type of the current notification
     * @param builder Builder used to build the notification
     * @param intent Content intent to be applied at the notification
     */
    public void applyContentIntent(
            int type,
            @NonNull NotificationCompat.Builder builder,
            @Nullable Intent intent) {
        // With no intent the builder is left without a content intent, and the notification then
        // does nothing when tapped.
        if (intent == null) {
            return;
        }
        // Types 0 to 28 except 16 open an activity, and type 16 alone goes through a broadcast.
        // Any other value, such as -1 or 29, is only logged, and no content intent is set.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                {
                    // A PendingIntent launches its activity from outside any existing activity, so
                    // the intent needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(
                            "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_FROM_NOTIFICATION",
                            true); // Define that came from the notification
                    // The request code is the hash of the current millisecond clock. Long.hashCode
                    // folds the high and low 32 bits together, so calls made in different
                    // milliseconds get different codes and their PendingIntents stay separate. Two
                    // calls in the same millisecond with equal intents share a code, and
                    // FLAG_CANCEL_CURRENT then cancels the first.
                    builder.setContentIntent(
                            PendingIntent.getActivity(
                                    COMLibApp.getContext(),
                                    Long.valueOf(System.currentTimeMillis()).hashCode(),
                                    intent,
                                    CompatUtils.withDefaultFlags(PendingIntent.FLAG_CANCEL_CURRENT)));
                    break;
                }
            case 16:
                // Passing true makes the broadcast intent carry the same new-task flag and
                // notification marker as the activity path.
                setBroadcastIntent(builder, intent, true);
                break;
            default:
                UiLog.logAssertException(
                        new IllegalArgumentException("Unsupported Type value: " + type));
                break;
        }
    }

    /**
     * Sets a broadcast intent to the notification
     *
     * @param builder Builder used to build the notification
     * @param intent Broadcast intent to be set in the notification
     * @param openOnClick True if should be opened when the notification is clicked
     */
    @SuppressLint("LaunchActivityFromNotification")
    public void setBroadcastIntent(
            @NonNull NotificationCompat.Builder builder,
            @NonNull Intent intent,
            boolean openOnClick) {
        // When the notification should open something on click, the flag and marker extra are
        // added before wrapping, so the receiver gets them inside the broadcast intent.
        if (openOnClick) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(
                    "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_FROM_NOTIFICATION",
                    true); // Define that came from the notification
        }
        // The request code and cancel-current behaviour are the same as on the activity path. The
        // lint suppression above covers starting a broadcast rather than an activity from a
        // notification tap.
        builder.setContentIntent(
                PendingIntent.getBroadcast(
                        COMLibApp.getContext(),
                        Long.valueOf(System.currentTimeMillis()).hashCode(),
                        intent,
                        CompatUtils.withDefaultFlags(PendingIntent.FLAG_CANCEL_CURRENT)));
    }

    /** Adds the number of unread elements of the old notification to the new one */
    public void mergeNumber(SimpleNotification notification, SimpleNotification old) {
        // If the same instance were merged with itself, its count would double, for example from 3
        // to 6, so that case returns without changes.
        if (old == null || notification == old) {
            return;
        }

        // Merge the number
        final int oldNumber = old.getNumber();
        // The counts add up, for example 2 new plus 3 old gives 5. The old object is not changed.
        notification.setNumber(notification.getNumber() + oldNumber);
    }

    /**
     * Expects a non-null notification with a non-null soundMode. A type-1 notification must be a
     * CallNotification2. oldNotification may be null or the same instance, and both cases take the
     * first-alert path below.
     */
    public void configureAlert(
            NotificationCompat.Builder builder,
            ChatNotification notification,
            ChatNotification oldNotification,
            String title) {
        boolean shouldAlert;
        // Notifications that ask to alert on every update always alert and restart their
        // timestamp.
        if (notification.shouldAlertOnUpdates()) {
            shouldAlert = true;
            notification.timestamp = System.currentTimeMillis();
        } else if (oldNotification != null && oldNotification != notification) {
            // Check if old and new notifications types are compatible
            final boolean notificationTypesCompatible =
                    !(oldNotification instanceof BaseChatNotification
                            && !(notification instanceof BaseChatNotification));
            // Types count as incompatible only when the old one is a BaseChatNotification and the
            // new one is not. For example, an old BaseChatNotification replaced by a plain
            // ChatNotification does not alert, but it gets a fresh timestamp.
            if (notificationTypesCompatible) {
                // Updates alert at most once every 10000 ms. An update that does not alert copies
                // the old timestamp, so the window is measured from the last alert. For example,
                // an alert at t=0 and updates at 6 s and 12 s: the 6 s update keeps 0, so the 12 s
                // one sees 12 s and alerts. Restamping at 6 s would have silenced it.
                final boolean longIntervalBetweenNotifications =
                        System.currentTimeMillis() - oldNotification.timestamp >= 10000;
                if (longIntervalBetweenNotifications && isAlertAllowed(notification, oldNotification)) {
                    // On Android O and later, the MUTE and MUTE_WITH_TICKER sound modes suppress
                    // the alert even after the interval. Older versions always alert here.
                    if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                        // Alert only if the channel should play sound
                        switch (notification.soundMode) {
                            case MUTE:
                            case MUTE_WITH_TICKER:
                                shouldAlert = false;
                                break;
                            default:
                                shouldAlert = true;
                                break;
                        }
                    } else {
                        shouldAlert = true;
                    }
                    // A new alert restarts the 10-second window. A suppressed alert inherits the
                    // old window, so the next update is still measured from the last real alert.
                    if (shouldAlert) {
                        // Send new alert
                        notification.timestamp = System.currentTimeMillis();
                    } else {
                        // Do not send alert
                        // Set the same timestamp of the old notification
                        notification.timestamp = oldNotification.timestamp;
                    }
                } else {
                    // Do not send alert
                    // Set the same timestamp of the old notification
                    notification.timestamp = oldNotification.timestamp;
                    shouldAlert = false;
                }
            } else {
                // Old and new notification types are different, no alert should be sent
                shouldAlert = false;
                // Unlike a throttled update, a type change starts a new window, so the next
                // compatible update within 10 s stays silent.
                notification.timestamp = System.currentTimeMillis();
            }
        } else {
            // With no distinct old notification, only the first build alerts, the one whose
            // timestamp is still unset (0 or less). Later rebuilds of the same instance already
            // carry a timestamp and stay silent.
            shouldAlert = false;
            if (notification.timestamp <= 0) {
                notification.timestamp = System.currentTimeMillis();
                shouldAlert = true;
            }
        }

        // setOnlyAlertOnce stops the system from repeating sound and vibration when a notification
        // with the same id is already showing.
        if (!shouldAlert) {
            // Indicate that the notification shouldn't alert the user
            builder.setOnlyAlertOnce(true);
        }

        // Types 1 to 4 and 9 map to CATEGORY_CALL, 5 and 6 map to CATEGORY_MESSAGE, and 0, 7, 8
        // and 10 to 28 map to CATEGORY_STATUS. Other types are logged and get no category.
        switch (notification.getType()) {
            case 0:
            case 7:
            case 8:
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
            case 26:
            case 27:
            case 28:
                {
                    builder.setCategory(Notification.CATEGORY_STATUS);
                    break;
                }
            case 1:
            case 2:
            case 3:
            case 4:
            case 9: {
              builder.setCategory(Notification.CATEGORY_CALL);
              break;
            }
            case 5:
            case 6: {
              builder.setCategory(Notification.CATEGORY_MESSAGE);
              break;
            }
            default:
                UiLog.logAssertException(
                        new IllegalArgumentException(
                                "Unsupported Type value: " + notification.getType()));
                break;
        }

        // Type 0 gets default priority, type 1 depends on its listener, and every other type gets
        // high priority, including unknown ones, since the default branch also sets PRIORITY_HIGH.
        switch (notification.getType()) {
            case 0:
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                break;
            case 1: {
              // Type 1 is the call notifications (CallNotification2); any other type-1 notification throws
              // ClassCastException here.
              CallNotification2 chatbotNotification =
                  (CallNotification2) notification;
              // A listener with ordinal 0 gets PRIORITY_MAX. Any other ordinal falls back to
              // default priority.
              if (chatbotNotification.listener.ordinal() != 0) {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
              } else {
                builder.setPriority(Notification.PRIORITY_MAX);
              }
              break;
            }
            case 2:
            case 3:
            case 4:
                builder.setPriority(Notification.PRIORITY_HIGH);
                break;
            default:
                builder.setPriority(Notification.PRIORITY_HIGH);
                break;
        }

        // The switch uses the enum's ordinal, so reordering the soundMode enum constants silently
        // changes which alert each mode produces. Ordinals 0 and 1 never make sound, 2 adds
        // vibration, 3 adds sound, 4 adds both, and 5 uses a call beep.
        switch (notification.soundMode.ordinal()) {
            case 0:
                {
                    // The pattern {0} has a zero delay and no vibrate segment, so nothing
                    // vibrates. The ticker is not set in this case.
                    builder.setVibrate(new long[] {0});
                    break;
                }
            case 1:
                {
                    builder.setTicker(title).setVibrate(new long[] {0});
                    break;
                }
            case 2:
                {
                    // Android vibration patterns alternate wait and vibrate times: wait 100 ms,
                    // vibrate 250, pause 100, vibrate 500. NotificationUtils.isPopupEnabled()
                    // decides whether this pattern or the silent {0} is used.
                    builder.setTicker(title)
                            .setVibrate(
                                    (NotificationUtils.isPopupEnabled())
                                            ? new long[] {100, 250, 100, 500}
                                            : new long[] {0});
                    NotificationUtils.setNotificationLights(builder);
                    break;
                }
            case 3:
                {
                    // The sound URI is set only when NotificationUtils.isVibrationEnabled() is
                    // true, and null leaves the notification without sound. This case sets no
                    // vibration pattern.
                    builder.setTicker(title)
                            .setSound(
                                    (NotificationUtils.isVibrationEnabled())
                                            ? NotificationUtils.getNotificationSoundUri(notification)
                                            : null);
                    NotificationUtils.setNotificationLights(builder);
                    break;
                }
            case 4:
                {
                    builder.setTicker(title)
                            .setSound(
                                    (NotificationUtils.isVibrationEnabled())
                                            ? NotificationUtils.getNotificationSoundUri(notification)
                                            : null)
                            .setVibrate(
                                    (NotificationUtils.isPopupEnabled())
                                            ? new long[] {100, 250, 100, 500}
                                            : new long[] {0});
                    NotificationUtils.setNotificationLights(builder);
                    break;
                }
            case 5:
                {
                    builder.setTicker(title).setVibrate(new long[] {0});
                    // Vibration is always off here. The beep plays on the voice-call stream, and
                    // is skipped when the device is on silent or a call is in state 2.
                    if (!CallSoundUtils.instance.isDeviceOnSilentMode() && !CallUtils.hasCallInState(2)) {
                        builder.setSound(
                                (NotificationUtils.isVibrationEnabled())
                                        ? CallSoundUtils.instance.getSoundUri("call-beep.wav")
                                        : null,
                                AudioManager.STREAM_VOICE_CALL);
                    }

                    NotificationUtils.setNotificationLights(builder);
                    break;
                }
            default:
                {
                    // An unknown ordinal is logged only. Category and priority were already set
                    // above, but no ticker, sound, vibration or lights are applied.
                    UiLog.w(
                            "BaseNotificationHandler",
                            "setNotificationAlertType",
                            "Unknown notification type=" + notification.soundMode);
                }
        }
    }

    /**
     * Consulted only when an older, compatible notification exists and 10 seconds have passed.
     * This version always returns true, and subclasses override it to suppress those alerts.
     */
    public boolean isAlertAllowed(@NonNull ChatNotification notification, @Nullable ChatNotification oldNotification) {
        return true;
    }

}

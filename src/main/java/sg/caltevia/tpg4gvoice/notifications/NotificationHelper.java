/*
 * Routes chat, call and system notifications to one shared NotificationController, which
 * createController builds with a fixed list of handlers. A chat notification first looks for a
 * conversation URI. When it finds one, recent chat history is requested and the notification and
 * its validator go to a SwitchableCallback; otherwise the notification is created at once. Missed
 * VoIP calls queued in pendingMissedCalls are posted one by one before the newest missed call. The
 * controller, channel controller and restore wrapper are volatile static fields assigned under the
 * class lock, and building the controller also assigns wrapper.
 */
package sg.caltevia.tpg4gvoice.notifications;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.INotificationsHandler;
import com.calmetra.libs.notifications.NotificationController;
import com.calmetra.libs.notifications.R;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import java.util.ArrayList;
import java.util.HashSet;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;

import unnamed.BackupNotificationHandler;
import unnamed.BaseChatNotification2;
import unnamed.BaseNotification;
import unnamed.CallNotification2;
import unnamed.CallsNotificationHandler;
import unnamed.ChannelNotificationHandler;
import unnamed.ChatMessageHistoryItem;
import unnamed.ChatNotification;
import unnamed.ChatNotificationsHandler;
import unnamed.CompatUtils;
import unnamed.FileTransferHistoryItem;
import unnamed.FileTransferNotification;
import unnamed.GeneralNotificationHandler;
import unnamed.HistoryApiProvider;
import unnamed.HistoryEntryFlags;
import unnamed.LocationNotification;
import unnamed.MessageNotificationHandler;
import unnamed.MissedCallNotificationsCallback;
import unnamed.NotificationChannelController;
import unnamed.NotificationRestoreHandler;
import unnamed.NotificationValidator;
import unnamed.NotificationValidator2;
import unnamed.NotificationValidator3;
import unnamed.SharedHelperHolder;
import unnamed.SimpleNotificationHandler;
import unnamed.SwitchableCallback;
import unnamed.UiLog;

/**
 * Class in charge of notifications processing.
 */
public class NotificationHelper {

    /**
     * The single shared controller, created on first use by getController; volatile so a thread
     * that sees it non-null also sees it fully assigned.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile NotificationController controller;
    /**
     * Set only by initChannelHelper, and only on Android O or later; it stays null on older
     * releases.
     */
    public static volatile NotificationChannelController channelHelper;
    /**
     * Assigned as a side effect of createController, wrapping the controller that was just built.
     */
    public static volatile NotificationRestoreHandler wrapper;

    /**
     * A utility list to store temporary missed voip calls that are to be delivered to the user.
     */
    public static final ArrayList<CallNotification2> pendingMissedCalls = new ArrayList<>();

    /**
     * Displays a ChatNotification instance.
     *
     * @param notification A ChatNotification instance
     * @param uri          The URI of the contact
     */
    public static void showNotification(@NonNull BaseChatNotification2 notification, @NonNull URI uri, boolean computeHistory) {
        // With computeHistory the notification keeps its current number and is checked by
        // NotificationValidator2. Otherwise its count is reset to 1 and it is checked by the
        // validator from createValidator.
        if (computeHistory) {
            notifyWithHistory(notification, new NotificationValidator2(notification, uri));
        } else {
            // Set the default / initial state
            notification.setNumber(1);
            notifyWithHistory(notification, createValidator(notification, uri));
        }
    }

    /**
     * Displays a CallNotification instance.
     *
     * @param notification A CallNotification instance containing all of the information needed to
     *                     show it.
     */
    public static void dispatch(CallNotification2 notification) {

        // Only the two missed-call types take special paths; every other call notification is
        // created directly.
        if ((notification.listener == CallNotification2.CallNotificationType.MISSED_CALL_OR_CONFERENCE) ||
                (notification.listener == CallNotification2.CallNotificationType.MISSED_CS_CALL)) {

            if (notification.listener == CallNotification2.CallNotificationType.MISSED_CALL_OR_CONFERENCE) {
                // Let's take out from the pending list all the VoIP calls and create a separated notification
                // for each one so they come individually to the user.
                UiLog.debug("NotificationManager", "createMissedCallNotification", "missed voip call | pending size= " + pendingMissedCalls.size());
                // Iterating over a copy keeps the loop safe if createNotification touches the
                // list, and removeAll then drops only the calls that were actually posted.
                ArrayList<CallNotification2> pendingCallsCopy = new ArrayList<>(pendingMissedCalls);
                for (CallNotification2 pendingCall : pendingCallsCopy) {
                    getController().createNotification(pendingCall);
                }
                pendingMissedCalls.removeAll(pendingCallsCopy);

                // Create the more fresh pending and missed call.
                getController().createNotification(notification);
            } else {
                // Missed circuit-switched calls first fetch the existing notifications of type 2
                // and hand them, with this call, to MissedCallNotificationsCallback.
                getController().getNotificationsFromType(2, new MissedCallNotificationsCallback(notification));
            }

        } else {
            getController().createNotification(notification);
        }
    }

    /**
     * Displays a ChatNotification instance.
     *
     * @param notification A ChatNotification instance containing all of the information needed to
     *                     show it.
     */
    public static void notify(@NonNull final ChatNotification notification) {
        notifyWithHistory(notification, new NotificationValidator3(notification));
    }

    /**
     * Displays a ChatNotification instance. When the notification has a conversation URI, the chat
     * history is loaded first.
     *
     * @param notification A ChatNotification instance containing all of the information needed to
     *                     show it.
     * @param validator    A IValidator instance responsible for validating the notification once
     *                     it is ready to be shown.
     */
    public static void notifyWithHistory(final ChatNotification notification, final IValidator validator) {

        final URI uri;

        // The conversation URI is picked by concrete type, and the first matching branch wins; a
        // notification matching none has no URI.
        if (notification instanceof FileTransferNotification) {
            uri = ((FileTransferNotification) notification).uri;
        } else if (notification instanceof FileTransferHistoryItem) {
            uri = ((FileTransferHistoryItem) notification).info.getPeer();
        } else if (notification instanceof LocationNotification) {
            uri = ((LocationNotification) notification).uri;
        } else if (notification instanceof ChatMessageHistoryItem) {
            uri = ((ChatMessageHistoryItem) notification).uri;
        } else if (notification instanceof BaseNotification) {
            uri = ((BaseNotification) notification).groupInfo.uri;
        } else {
            uri = null;
        }

        // Without a URI there is no history to load, so the notification goes straight to the
        // controller with its validator.
        if (uri == null) {
            getController().createNotification(notification, validator);
            return;
        }

        // Requests a window of 21 history entries starting at offset 0.
        HistoryFilter historyFilter = new HistoryFilter();
        historyFilter.setOffset(0);
        historyFilter.setCount(21L);

        // Group chats filter by the conversation mask; other chats use the full mask with
        // defaults.
        if (GroupChatUtils.isGroupChatURI(uri)) {
            historyFilter.setTypes(HistoryEntryFlags.getConversationMask());
        } else {
            historyFilter.setTypes(HistoryEntryFlags.getFullMaskWithDefaults());
        }

        // The result arrives through SwitchableCallback, which holds the notification and
        // validator; this method creates nothing on this path itself.
        HistoryApiProvider.getHistoryApi().loadChat(new SwitchableCallback(notification, validator), uri, historyFilter, false);
    }

    /**
     * Builds the default validator for a chat notification and its contact URI; showNotification
     * uses it when history is not computed.
     */
    @NonNull
    public static IValidator createValidator(@NonNull ChatNotification notification, @NonNull URI uri) {
        return new NotificationValidator(notification, uri, 1);
    }

    /**
     * Double-checked locking: the first check avoids taking the lock once the controller exists,
     * and the second, under the lock, stops two threads from each building one.
     */
    public static NotificationController getController() {
        if (controller == null) {
            synchronized (NotificationHelper.class) {
                if (controller == null) {
                    controller = createController();
                }
            }
        }
        return controller;
    }

    /**
     * Creates the channel controller once on Android O or later, under the same class lock as
     * getController. Below O the field stays null, so every call re-enters the lock and re-checks.
     */
    public static void initChannelHelper() {
        if (channelHelper == null) {
            synchronized (NotificationHelper.class) {
                if (channelHelper == null) {
                    if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                        channelHelper = new NotificationChannelController();
                    } else {
                        channelHelper = null;
                    }
                }
            }
        }
    }

    /**
     * Entering and leaving the class lock makes the caller wait until any controller or
     * channel-helper initialization holding that lock has finished.
     */
    public static void sync() {
        synchronized (NotificationHelper.class) {
            // Do nothing
        }
    }

    /**
     * Builds a controller with the seven handlers in this order and the keys 6, 5 and 2. Call
     * getController instead so only one controller exists; each call here also replaces wrapper.
     */
    public static NotificationController createController() {

        final ArrayList<INotificationsHandler> groups = new ArrayList<>();
        groups.add(new ChatNotificationsHandler());
        groups.add(new CallsNotificationHandler());
        groups.add(new ChannelNotificationHandler());
        groups.add(new MessageNotificationHandler());
        groups.add(new BackupNotificationHandler());
        groups.add(new GeneralNotificationHandler());
        groups.add(new SimpleNotificationHandler());

        final HashSet<Integer> keys = new HashSet<>();
        keys.add(6);
        keys.add(5);
        keys.add(2);

        NotificationController c = NotificationController.newInstance(COMLibApp.getContext(), groups, keys);

        // The restore wrapper is assigned before the new controller is returned and stored in the
        // controller field.
        wrapper = new NotificationRestoreHandler(c);

        // Force-dismisses the notification identified by 1 and this fixed id every time a
        // controller is built.
        c.forceDismissNotification(1, -800364373);

        return c;
    }

    /**
     * Checks whether this notification should be created. When the existing notification is newer,
     * its counter is increased by this notification's number instead.
     *
     * @return true if this notification should be created or replaced
     */
    public static boolean shouldCreate(@NonNull ChatNotification notification, @Nullable SimpleNotification old) {
        // Example: an old notification stamped 2000 with number 2, and a new one stamped 1500 with
        // number 3. Old becomes 5, is refreshed, and false is returned. A null old, or an equal or
        // later new stamp, returns true.
        if (old != null && old.getTimeStamp() > notification.getTimeStamp()) {
            // The existing notification is newer, so only its counter is updated
            if (notification.getNumber() > 0) {
                int number = old.getNumber();
                old.setNumber(number + notification.getNumber());

                old.notifyNotificationChanged();
            }
            return false;
        }
        return true;
    }

    /**
     * Posts an auto-cancelling notification on the general channel that opens the main screen.
     * When settings is true on Android N or later, it also adds the explanatory text and an action
     * that opens this package's background-data settings.
     */
    public static void showBackgroundRestrictionNotification(boolean settings) {
        final int smallIconId = AttributeManager.INSTANCE.getResourceId(R.attr.notificationIcon);
        final String channelId = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL");
        ChatNotification chatNotification = new ChatNotification(0, -1277070319, channelId);
        chatNotification.setTitle(COMLibApp.getContext().getString(R.string.left_app_dialog_title));
        chatNotification.setSmallIconID(smallIconId);
        chatNotification.contentIntent = SharedHelperHolder.getHelper().createMainIntent(COMLibApp.getContext());
        chatNotification.setAutoCancel(true);

        if (settings && CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            chatNotification.setText(COMLibApp.getContext().getString(R.string.left_app_dialog_message2, COMLibApp.getContext().getString(R.string.app_name)));
            Intent i = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, Uri.fromParts("package", COMLibApp.getContext().getPackageName(), null));
            int flags = CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT);
            long timestamp = System.currentTimeMillis();
            // The hash of the current time serves as the request code, so calls made in different
            // milliseconds get distinct PendingIntents instead of updating an earlier one.
            int uniqueId = Long.valueOf(timestamp).hashCode();

            PendingIntent intent = PendingIntent.getActivity(COMLibApp.getContext(), uniqueId, i, flags);
            chatNotification.addAction(0, WmcApplication.instance.getString(R.string.left_app_dialog_open_settings), intent);
        }

        // Created through the shared controller, with a BackgroundNotificationValidator built on
        // the same notification.
        getController().createNotification(chatNotification, new BackgroundNotificationValidator(chatNotification));
    }
}

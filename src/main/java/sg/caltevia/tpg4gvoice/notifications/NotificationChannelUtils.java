package sg.caltevia.tpg4gvoice.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.control.migration.StorageMigrationService;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.NotificationChannelItem;
import unnamed.CallSettings;
import unnamed.CollectionUtils2;
import unnamed.CompatUtils;
import unnamed.GroupChatInfoCache;
import unnamed.GroupChatInfoWrapper;
import unnamed.GroupChatUtils2;
import unnamed.LogHelper;
import unnamed.NotificationUtils;
import unnamed.SettingKey;
import unnamed.TaskRunnable11;
import unnamed.TaskRunnable3;
import unnamed.UiLog;
import unnamed.UriUtils3;

/**
 * Channel IDs have the form PREFIX/timestamp, where PREFIX is one of the type constants below or a
 * conversation URI string, e.g. "GENERAL_NOTIFICATION_CHANNEL/12345". Only IDs that split on '/'
 * into exactly two parts are treated as channels of this class. Android fixes a channel's sound
 * and importance once it is created, and restores a deleted channel's settings if the same ID is
 * created again. Changing these therefore means deleting the channel and creating one under a
 * fresh timestamp.
 */
public final class NotificationChannelUtils {

    /**
     * These constants are both ID prefixes and the titles used by getPredefinedChannels. Lookups
     * match on the prefix, so renaming one leaves channels already created under the old prefix
     * unmatched.
     */
    public static final String GENERAL_NOTIFICATION_CHANNEL = "GENERAL_NOTIFICATION_CHANNEL";
    public static final String MESSAGES_NOTIFICATION_CHANNEL = "MESSAGES_NOTIFICATION_CHANNEL";
    public static final String CALLS_NOTIFICATION_CHANNEL = "CALLS_NOTIFICATION_CHANNEL";
    public static final String INCOMING_CALLS_NOTIFICATION_CHANNEL = "INCOMING_CALLS_NOTIFICATION_CHANNEL";
    public static final String SILENT_NOTIFICATION_CHANNEL = "SILENT_NOTIFICATION_CHANNEL";
    public static final String DO_NOT_DISTURB_NOTIFICATION_CHANNEL = "DO_NOT_DISTURB_NOTIFICATION_CHANNEL";
    public static final String BACKUP_NOTIFICATION_CHANNEL = "BACKUP_NOTIFICATION_CHANNEL";
    public static final String CHATBOTS_NOTIFICATION_CHANNEL = "CHATBOTS_NOTIFICATION_CHANNEL";

    @NonNull
    public static String buildChannelIdForType(@NonNull String channelType) {
        // Each call gives a new ID, e.g. type "CALLS_NOTIFICATION_CHANNEL" at 12345 ms yields
        // "CALLS_NOTIFICATION_CHANNEL/12345". Two calls within the same millisecond give equal
        // IDs.
        return channelType + "/" + System.currentTimeMillis();
    }

    /**
     * Builds a channel ID for the given URI, suffixed with the current timestamp.
     *
     * @param uri Conversation URI
     * @return the new channel ID
     */
    @NonNull
    public static String buildChannelIdForUri(@NonNull URI uri) {
        // If uri.toString(1) contains a '/', the ID splits into more than two parts and
        // getValidNotificationChannels skips the channel.
        return uri.toString(1) + "/" + System.currentTimeMillis();
    }

    /**
     * Builds a new ID for an existing channel, keeping its prefix and replacing the timestamp.
     *
     * @param channel Existing channel
     * @return the new channel ID, or an empty string if the existing ID is invalid
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String buildNewChannelId(@NonNull NotificationChannel channel) {
        String id = channel.getId();
        String[] idComponents = id.split("/");
        // Only a two-part ID can be renumbered. Otherwise an assertion is logged and "" is
        // returned, which callers have to check for.
        if (idComponents.length != 2) {
            UiLog.logAssertException(new IllegalStateException("Invalid channel ID: " + id));
            return "";
        }
        return idComponents[0] + "/" + System.currentTimeMillis();
    }

    /**
     * Creates a notification channel with the given parameters.
     *
     * @param context        Component context
     * @param channelId      Channel ID
     * @param channelName    Channel name
     * @param desc           Channel description
     * @param importance     Notification importance
     * @param sound          Indicates if sound is visible or audible
     * @param soundLocation  Notification sound location
     * @param lights         Indicates if lights are enabled
     * @param vibration      Indicates if vibration is enabled
     * @param vibrationColor Notification light color
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannel(@NonNull Context context,
                                                 @NonNull String channelId,
                                                 @NonNull String channelName,
                                                 @NonNull String desc,
                                                 int importance,
                                                 boolean sound,
                                                 @Nullable Uri soundLocation,
                                                 boolean lights,
                                                 boolean vibration,
                                                 @ColorInt int vibrationColor) {
        NotificationManager notificationManager = getNotificationManager(context);

        if (notificationManager == null) {
            UiLog.error("NotificationChannelUtils", "createNotificationChannel", "Invalid notification manager");
            return;
        }

        NotificationChannel channel = new NotificationChannel(
                channelId, channelName, importance);
        channel.setDescription(desc);
        // sound false clears the sound explicitly. sound true with a null location keeps the
        // platform's default channel sound.
        if (!sound) {
            channel.setSound(null, null);
        } else if (soundLocation != null) {
            channel.setSound(soundLocation, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        channel.enableVibration(vibration);
        channel.enableLights(lights);
        channel.setLightColor(vibrationColor);
        // For an ID that already exists, the platform updates only name and description (and may
        // lower importance). Sound, vibration and lights of that channel stay unchanged.
        notificationManager.createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void deleteNotificationChannelById(@NonNull Context context,
                                                     @NonNull String channelId) {
        // Below O there are no channels, so nothing is done.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return;
        }
        final NotificationManager notificationManager = getNotificationManager(context);
        if (notificationManager == null) {
            UiLog.warn("NotificationChannelUtils", "deleteNotificationChannel", "Not deleted, notification manager is null");
            return;
        }
        deleteNotificationChannel(notificationManager, channelId);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean willMakeSoundChangeDismissNotifications(@NonNull Context context,
                                                                  boolean updatedSoundSetting) {
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return false;
        }
        final NotificationManager mgr = getNotificationManager(context);
        if (mgr == null) {
            UiLog.error("NotificationChannelUtils", "willMakeSoundChangeDismissNotifications", "Invalid notification manager!");
            return false;
        }

        // The platform reports only this app's active notifications. With none showing, nothing
        // can be dismissed.
        Set<String> activeChannels = getActiveNotificationChannelIds(mgr);
        if (activeChannels.isEmpty()) {
            // No active channels, bail out
            return false;
        }

        List<NotificationChannel> validChannels = getValidNotificationChannels(mgr);
        for (NotificationChannel channel : validChannels) {
            // Deleting a channel removes its notifications. Only channels that currently show
            // something matter here.
            if (activeChannels.contains(channel.getId())) {
                // Call and silent channels are ignored
                final String channelType = getChannelType(channel.getId());
                // Silent and call channels are excluded whatever their sound state.
                if (!SILENT_NOTIFICATION_CHANNEL.equals(channelType) &&
                        !CALLS_NOTIFICATION_CHANNEL.equals(channelType) &&
                        !INCOMING_CALLS_NOTIFICATION_CHANNEL.equals(channelType)) {
                    boolean channelWithSound = channel.getSound() != null;
                    // Sound on/off differs from the new setting. The first such channel is enough
                    // to answer true.
                    if ((updatedSoundSetting && !channelWithSound) ||
                            (!updatedSoundSetting && channelWithSound)) {
                        // channel sound status is different than updated value
                        UiLog.debug("NotificationChannelUtils", "willMakeSoundChangeDismissNotifications",
                                "Notification will be dismissed! First found channel=" + channel.getId());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean willRingtoneChangeDismissNotifications(@NonNull Context context,
                                                                 @NonNull URI uri,
                                                                 @Nullable Uri newRingtoneUri) {
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return false;
        }
        final NotificationManager mgr = getNotificationManager(context);
        if (mgr == null) {
            UiLog.error("NotificationChannelUtils", "willRingtoneChangeDismissNotifications", "Invalid notification manager!");
            return false;
        }

        Set<String> activeChannels = getActiveNotificationChannelIds(mgr);
        if (activeChannels.isEmpty()) {
            // No active channels, bail out
            UiLog.debug("NotificationChannelUtils", "willRingtoneChangeDismissNotifications", "No active notifications!");
            return false;
        }

        // Conversation channels are found by the URI string as ID prefix.
        final String uriId = uri.toString(1);
        List<NotificationChannel> validChannels = getValidNotificationChannels(mgr);
        NotificationChannel channel = findChannel(validChannels, uriId);
        if (channel == null) {
            // Channel does not exist yet
            UiLog.debug("NotificationChannelUtils", "willRingtoneChangeDismissNotifications", "Channel not created yet! Id=" + uriId);
            return false;
        } else if (!activeChannels.contains(channel.getId())) {
            // Channel has no active notifications
            UiLog.debug("NotificationChannelUtils", "willRingtoneChangeDismissNotifications", "Channel no active notifications for Id=" + uriId);
            return false;
        }

        Uri channelSound = channel.getSound();
        // No current sound: a null new ringtone means no change, and any non-null ringtone counts
        // as a change.
        if (channelSound == null) {
            // Channel has no active notifications with sound. If updated setting has
            // valid ringtone notification will be dismissed
            final boolean newSoundValid = newRingtoneUri != null;
            UiLog.debug("NotificationChannelUtils", "willRingtoneChangeDismissNotifications",
                    "Id=" + uriId + ", newValidRingtone=" + newSoundValid);
            return newSoundValid;
        } else {
            // Channel has notifications with sound. If the new sound is different than the current,
            // notifications will be dismissed.
            final boolean sameSound = channelSound.equals(newRingtoneUri);
            UiLog.debug("NotificationChannelUtils", "willRingtoneChangeDismissNotifications",
                    "Id=" + uriId + ", hasSameSound=" + sameSound);
            return !sameSound;
        }
    }

    /**
     * Iterates through the channels and returns the first one whose ID part before the '/'
     * matches the provided value.
     *
     * @param channels  A list of notification channels
     * @param channelId Channel ID prefix to look for
     * @return The corresponding channel with the provided ID, otherwise null
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel findChannel(@NonNull List<NotificationChannel> channels,
                                                  @NonNull String channelId) {
        // Only the part before the first '/' is compared, and an ID without '/' is compared whole.
        // If two channels share a prefix, only the first in the list's order is returned.
        for (NotificationChannel channel : channels) {
            if (channelId.equals(channel.getId().split("/")[0])) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Same match rule as findChannel, but returns the full ID including its timestamp. That full
     * ID is the one notifications are posted to.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String findChannelId(@NonNull List<NotificationChannel> channels,
                                       @NonNull String channelId) {
        for (NotificationChannel channel : channels) {
            if (channelId.equals(channel.getId().split("/")[0])) {
                return channel.getId();
            }
        }
        return null;
    }

    /**
     * Gets a list of valid notification channels: those for which the ID has exactly two
     * '/'-separated parts.
     *
     * @param notificationManager a notification manager instance
     * @return a list of valid notification channels
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<NotificationChannel> getValidNotificationChannels(@Nullable NotificationManager notificationManager) {
        // A null manager gives an empty list, so callers need no separate null check.
        if (notificationManager == null) {
            return new ArrayList<>(0);
        }
        List<NotificationChannel> validChannels = notificationManager.getNotificationChannels();
        // The list is filtered in place. i-- re-examines the index that the next element shifts
        // into after a removal. E.g. IDs ["a/1", "b", "c/2"] leave ["a/1", "c/2"].
        for (int i = 0; i < validChannels.size(); i++) {
            String[] idComponents = validChannels.get(i).getId().split("/");
            if (idComponents.length != 2) {
                validChannels.remove(i);
                i--;
            }
        }
        return validChannels;
    }

    /**
     * Iterates through all active notifications through
     * {@link NotificationManager#getActiveNotifications()} and returns a set of their valid channel IDs.
     *
     * @param notificationManager a valid notification manager instance
     * @return a set of active valid channel IDs
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Set<String> getActiveNotificationChannelIds(@NonNull NotificationManager notificationManager) {
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        // With no active notifications an empty, mutable set is returned.
        if (CollectionUtils2.isEmptyArray(statusBarNotifications)) {
            UiLog.debug("NotificationChannelUtils", "getActiveNotificationChannelsIds", "No active notifications!");
            return new HashSet<>();
        }

        Set<String> activeNotificationChanelIds = new HashSet<>();
        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            // Null entries, notifications without a channel, and IDs not in the two-part form are
            // all skipped.
            final Notification notification = statusBarNotification != null ?
                    statusBarNotification.getNotification() : null;
            String channelId = notification != null ? notification.getChannelId() : null;
            if (!TextUtils.isEmpty(channelId) && channelId.split("/").length == 2) {
                activeNotificationChanelIds.add(channelId);
            }
        }
        return activeNotificationChanelIds;
    }

    /**
     * Deletes a single notification channel
     *
     * @param notificationManager the instance to call the deletion
     * @param channelId           the ID of the channel to delete
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void deleteNotificationChannel(
            NotificationManager notificationManager, String channelId) {
        // Failures are logged as assertions instead of thrown, so callers continue without knowing
        // whether the channel was deleted.
        try {
            notificationManager.deleteNotificationChannel(channelId);
            UiLog.debug("NotificationChannelUtils", "deleteNotificationChannel",
                    "Deleted channel with id=" + channelId);
        } catch (Exception e) {
            UiLog.logAssertException(new IllegalStateException(e));
        }
    }

    /**
     * Deletes the channels created for the given conversations
     *
     * @param deletedConversations |List| of deleted conversations
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @WorkerThread
    public static void deleteConversationsNotificationChannel(
            @NonNull List<ConversationId> deletedConversations) {
        boolean allowed = WmcApplication.debugMode;
        NotificationManager mgr = getNotificationManager(COMLibApp.getContext());
        if (mgr == null) {
            UiLog.warn("NotificationChannelUtils", "deleteConversationsNotificationChannel", "No channel deleted, notification manager is null");
            return;
        }

        // Channels are listed once before the loop. Conversations that have no channel of their
        // own are skipped.
        List<NotificationChannel> validChannels = getValidNotificationChannels(mgr);
        for (ConversationId conversationId : deletedConversations) {
            NotificationChannel channel = findChannel(validChannels, conversationId.getId());
            if (channel != null) {
                deleteNotificationChannel(mgr, channel.getId());
            }
        }
    }

    /**
     * Stops all of the provided list of services if they are running, then runs the given task,
     * delayed if any service was stopped.
     *
     * @param context                      Component context
     * @param servicesThatMustBeStopped    The list of service classes that must be stopped
     * @param extraTaskWhenServicesStopped Task which should be run when services are stopped
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void stopServicesIfRunning(@NonNull final Context context,
                                             @NonNull List<Class<? extends Service>> servicesThatMustBeStopped,
                                             @NonNull Runnable extraTaskWhenServicesStopped) {
        ArrayList<Class<? extends Service>> runningServices = new ArrayList<>();
        boolean anyService = false;
        StringBuilder log = new StringBuilder();
        // Every running service is stopped and recorded so the delayed task receives the list.
        for (Class<? extends Service> serviceClass : servicesThatMustBeStopped) {
            final String serviceName = serviceClass.getName();
            boolean isRunning = AppUtils.isServiceRunning(serviceName);
            if (isRunning) {
                UiLog.info("NotificationChannelUtils", "stopServiceIfRunning", serviceName + " service running: stopping it");
                context.stopService(new Intent(context, serviceClass));
                anyService = true;
            }
            if (isRunning) {
                runningServices.add(serviceClass);
            }
            log.append(serviceClass.getSimpleName()).append("Stopped=").append(isRunning).append(" ");
        }

        UiLog.info("NotificationChannelUtils", "recreateNotificationChannels", log.toString());

        if (anyService) {
            // The handler is bound to the calling thread's Looper, so when any service was running
            // this must be called from a thread that has one.
            Handler handler = new Handler(Looper.myLooper());
            // The 500 ms delay gives stopped services time to shut down before the task runs. When
            // none was running, the task runs at once on the calling thread.
            handler.postDelayed(new TaskRunnable3(extraTaskWhenServicesStopped, runningServices, context), 500);
        } else {
            extraTaskWhenServicesStopped.run();
        }
    }

    /**
     * Stops the services that must not be running while the notification channels are
     * recreated, then runs the recreation task.
     *
     * @param context App's context
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void recreateNotificationChannels(@NonNull Context context) {
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return;
        }
        TaskRunnable11 extraTaskWhenServicesStopped = new TaskRunnable11(context);

        //Services that must not be running during this method execution
        List<Class<? extends Service>> servicesThatMustBeStopped = Collections.singletonList(StorageMigrationService.class);

        stopServicesIfRunning(context, servicesThatMustBeStopped, extraTaskWhenServicesStopped);
    }

    /**
     * Deletes the predefined channel of the given type if it is a silent or do-not-disturb channel
     * whose importance and sound differ from the predefined ones, and creates the channel if it
     * does not exist.
     *
     * @param context     App's context
     * @param channelType type of channel
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void resetGeneralNotificationChannelId(@NonNull Context context,
                                                         @NonNull String channelType) {
        final NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            UiLog.error("NotificationChannelUtils", "resetGeneralNotificationChannelId", "NotificationManager is null");
            return;
        }

        //Get notification channel and predefined channel based on channel type
        NotificationChannel channel = findChannel(getValidNotificationChannels(notificationManager), channelType);
        NotificationChannelItem predefinedChannel = null;
        for (NotificationChannelItem channelItem : getPredefinedChannels(context)) {
            if (channelItem.title.equals(channelType)) {
                predefinedChannel = channelItem;
                break;
            }
        }

        //Clear the notification channel in order to reset it
        if (channel != null && predefinedChannel != null) {
            String existingChannelType = getChannelType(channel.getId());
            boolean shouldRemoveChannel = false;
            if (existingChannelType.equals(predefinedChannel.title)) {
                switch (existingChannelType) {
                    case SILENT_NOTIFICATION_CHANNEL:
                    case DO_NOT_DISTURB_NOTIFICATION_CHANNEL:
                        Uri channelRingtoneUri = channel.getSound();
                        Uri predefinedRingtoneUri = predefinedChannel.iconUri;
                        // Removal needs all three conditions. The importance differs from
                        // predefinedChannel.iconRes, the channel has a sound, and that sound
                        // differs from predefinedChannel.iconUri.
                        if (channel.getImportance() != predefinedChannel.iconRes &&
                                channelRingtoneUri != null &&
                                !channelRingtoneUri.equals(predefinedRingtoneUri)) {
                            shouldRemoveChannel = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (shouldRemoveChannel) {
                deleteNotificationChannelById(context, channel.getId());
                UiLog.debug("NotificationChannelUtils", "resetGeneralNotificationChannelId",
                        "General notification channel deleted! id= " + predefinedChannel.title);
                // Deletion errors are only logged, so the channel may still be found here. In that
                // case it is kept.
                channel = findChannel(getValidNotificationChannels(notificationManager), channelType);
            }
        }

        //Re-create new notification channel
        if (channel != null) {
            LogHelper.appendAndLog(new StringBuilder("Channel "), predefinedChannel.title, " already created, ignore!", "NotificationChannelUtils",
                    "registerNotificationChannel");
        } else {
            // predefinedChannel is dereferenced here and in the creation below. So when no channel
            // exists, channelType must equal a title from getPredefinedChannels. The LED follows
            // the pulse-light setting only when the clickable flag is set.
            boolean notificationLedEnabled = predefinedChannel.clickable ?
                    ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.PULSE_LIGHT_NOTIFICATION) : false;
            // The new channel gets a fresh timestamped ID and name and description strings
            // resolved in the current locale.
            createNotificationChannel(context,
                    NotificationChannelUtils.buildChannelIdForType(predefinedChannel.title),
                    context.getString(predefinedChannel.titleRes),
                    context.getString(predefinedChannel.descriptionRes),
                    predefinedChannel.iconRes,
                    predefinedChannel.visible,
                    predefinedChannel.iconUri,
                    notificationLedEnabled,
                    ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.NOTIFICATION_VIBRATE),
                    AppUtils.getThemeColor(context, predefinedChannel.tintAttr));
            LogHelper.appendAndLog(new StringBuilder("Created channel "), predefinedChannel.title, "NotificationChannelUtils",
                    "registerNotificationChannel");
        }
    }

    /**
     * Parses the channel ID to retrieve the part before the '/', i.e. the channel type
     * for predefined channels or the URI for conversation channels.
     *
     * @param channelId ID with format TYPE/yyyyyyyy where y is the timestamp
     * @return the corresponding channel type, i.e. {@link #GENERAL_NOTIFICATION_CHANNEL}
     */
    @NonNull
    public static String getChannelType(@NonNull String channelId) {
        // An ID without '/' is returned whole. E.g. "GENERAL_NOTIFICATION_CHANNEL/12345" gives
        // "GENERAL_NOTIFICATION_CHANNEL".
        String[] idComponents = channelId.split("/");
        return idComponents[0];
    }

    /**
     * Parses the complete channel ID and returns the timestamp component.
     *
     * @param channelId ID with format TYPE/yyyyyyyy where y is the timestamp
     * @return the timestamp component
     */
    public static long getChannelTimestamp(@NonNull String channelId) {
        // E.g. "X/12345" gives 12345. A non-numeric suffix is logged and gives Long.MAX_VALUE.
        String[] idComponents = channelId.split("/");
        try {
            return Long.parseLong(idComponents[1]);
        } catch (NumberFormatException e) {
            UiLog.logAssertException(new NumberFormatException("Unable to parse channel id="
                    + channelId + ", cause=" + e.getMessage()));
            return Long.MAX_VALUE;
        }
    }

    /**
     * Gets the ID of the notification channel corresponding to a conversationId. Default value is
     * {@link #MESSAGES_NOTIFICATION_CHANNEL}
     *
     * @param context        Component context
     * @param conversationId Peer ID
     * @param isChatbot      Indicates if peer is chatbot
     * @return notification channel ID if retrieved successfully, else empty string
     */
    @TargetApi(Build.VERSION_CODES.O)
    @NonNull
    public static String getChannelIdForConversation(@NonNull Context context,
                                                     @NonNull ConversationId conversationId,
                                                     boolean isChatbot) {
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return "";
        }
        // A null manager yields an empty list, so the method ends with "".
        List<NotificationChannel> validChannels = getValidNotificationChannels(getNotificationManager(context));
        // A conversation's own channel takes precedence over the predefined fallback.
        String id = findChannelId(validChannels, conversationId.getId());
        if (id != null) {
            //This means that a channel for this conversationId was created, return it.
            return id;
        } else {
            //No channel for this conversationId was found, try to return the predefined channel for this conversationId
            if(isChatbot) {
              id = findChannelId(validChannels, CHATBOTS_NOTIFICATION_CHANNEL);
            } else {
              id = findChannelId(validChannels, MESSAGES_NOTIFICATION_CHANNEL);
            }
            if (id != null) {
                return id;
            } else {
                //We failed retrieving the predefined channel for this conversationId, return empty string
                UiLog.logAssertException(new IllegalStateException("No notification channel found for peer: " + conversationId.getId()));
                return "";
            }
        }

    }

    /**
     * Gets the ID of the channel with the given channel type.
     *
     * @param context     Component context
     * @param channelType Channel type
     * @return the channel ID if retrieved successfully, else empty string
     */
    @TargetApi(Build.VERSION_CODES.O)
    @NonNull
    public static String getChannelIdForType(@NonNull Context context, @NonNull String channelType) {
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return "";
        }
        List<NotificationChannel> validChannels = getValidNotificationChannels(getNotificationManager(context));
        String id = findChannelId(validChannels, channelType);
        if (id != null) {
            // A channel for the provided type was found, return it.
            return id;
        } else {
            // channel for the provided type not found, return empty string
            UiLog.debug("NotificationChannelUtils", "getChannelId", "no channel found for type = " + channelType);
            return "";
        }
    }

    /**
     * Resets the ringtone for a channel. This is done by deleting and recreating the channel
     * with a new ID.
     *
     * @param context    Component context
     * @param channelType  Channel type
     * @param soundEnabled Indicates if the notification sound is enabled
     * @param ringtoneUri  Current ringtone URI
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateNotificationChannelRingtone(@NonNull Context context,
                                                         @NonNull String channelType,
                                                         boolean soundEnabled,
                                                         @NonNull Uri ringtoneUri) {
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            return;
        }
        // mgr may be null here. The list is then empty and the not-found branch only logs.
        final NotificationManager mgr = getNotificationManager(context);
        List<NotificationChannel> validChannels = getValidNotificationChannels(mgr);
        NotificationChannel channel = findChannel(validChannels, channelType);

        if (channel != null) {
            final Uri currentRingtoneUri = channel.getSound();
            // An unchanged ringtone keeps the channel, so its showing notifications are not
            // cancelled.
            if (ringtoneUri.equals(currentRingtoneUri)) {
                // The ringtone has not changed, don't update nor delete the channel
                return;
            }

            //Deleting channel given we are resetting it
            deleteNotificationChannelById(context, channel.getId());
            createNotificationChannel(context,
                    NotificationChannelUtils.buildChannelIdForType(channelType),
                    channel.getName().toString(),
                    channel.getDescription(),
                    channel.getImportance(),
                    soundEnabled,
                    ringtoneUri,
                    channel.shouldShowLights(),
                    channel.shouldVibrate(),
                    channel.getLightColor());
            UiLog.debug("NotificationChannelUtils", "updateNotificationChannelRingtone", "Updated channel " + channelType + " with ringtone: " + ringtoneUri);
        } else {
            UiLog.error("NotificationChannelUtils", "updateNotificationChannelRingtone", "General channel for type: " + channelType + " not found");
        }
    }

    @Nullable
    public static NotificationManager getNotificationManager(@NonNull Context context) {
        // May be null, and every caller here checks for it or tolerates it.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Updates all notification channels name and description.
     *
     * @param context App's context
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateNotificationChannelsTitleAndDescription(@NonNull Context context) {
        UiLog.debug("NotificationChannelUtils", "updateNotificationChannelsTitleAndDescription", "Updating channels!");
        final NotificationManager mgr = getNotificationManager(context);
        if (mgr == null) {
            UiLog.warn("NotificationChannelUtils", "updateNotificationChannelsTitleAndDescription", "Invalid notification manager");
            return;
        }

        // Predefined channels are updated first. Re-creating an existing ID changes only its name
        // and description.
        List<NotificationChannel> channels = getValidNotificationChannels(mgr);
        for (NotificationChannelItem channelItem : getPredefinedChannels(context)) {
            NotificationChannel channel = findChannel(channels, channelItem.title);
            if (channel == null) {
                UiLog.warn("NotificationChannelUtils", "updateNotificationChannelsTitleAndDescription", "Channel=" + channelItem.title + " not found!");
                continue;
            }
            channel.setName(context.getString(channelItem.titleRes));
            channel.setDescription(context.getString(channelItem.descriptionRes));
            mgr.createNotificationChannel(channel);
            LogHelper.appendAndLog(new StringBuilder().append("Channel="), channelItem.title, " successfully updated!", "NotificationChannelUtils",
                    "updateNotificationChannelsTitleAndDescription");
        }

        //Update URI notification channels title and description
        for (NotificationChannel channel : channels) {

            final String channelType = getChannelType(channel.getId());
            // Any valid ID whose prefix is not a predefined type is treated as a conversation URI.
            switch (channelType) {
                case GENERAL_NOTIFICATION_CHANNEL:
                case MESSAGES_NOTIFICATION_CHANNEL:
                case CALLS_NOTIFICATION_CHANNEL:
                case CHATBOTS_NOTIFICATION_CHANNEL:
                case INCOMING_CALLS_NOTIFICATION_CHANNEL:
                case SILENT_NOTIFICATION_CHANNEL:
                case DO_NOT_DISTURB_NOTIFICATION_CHANNEL:
                case BACKUP_NOTIFICATION_CHANNEL:
                    //Ignore predefined channels, they were already updated in the loop above
                    continue;
                default:
                    break;
            }

            String uriString = getChannelType(channel.getId());
            // Prefixes that do not parse as a URI are logged and left unchanged.
            URI uri = UriUtils3.makeUri(uriString);
            if (uri != null) {
                String displayName = NotificationChannelUtils.getConversationDisplayName(context, uri);
                // Name and description embed the conversation's display name.
                channel.setName(context.getString(R.string.notification_channel_title_individual, displayName));
                channel.setDescription(context.getString(R.string.notification_channel_description_individual, displayName));
                mgr.createNotificationChannel(channel);
            } else {
                UiLog.debug("NotificationChannelUtils", "updateURINotificationsTitleAndDescription", "Ignoring channel URI! ChannelID=" + uriString);
            }
        }
    }

    /**
     * Gets a |String| with the display name of the conversation with uri |uri|. If uri is a
     * group chat URI with cached group info, uses GroupChatUtils2#getDisplayName to get this info.
     *
     * @param context |Context|
     * @param uri     |URI|
     * @return |String| with display name of conversation with uri |uri|
     */
    @NonNull
    public static String getConversationDisplayName(@NonNull Context context, @NonNull URI uri) {
        String displayName;
        // Non-group URIs, and group URIs without cached info, fall back to uri.toString(1).
        if (GroupChatUtils.isGroupChatURI(uri)) {
            GroupChatInfoWrapper groupChatInfoWrapper = GroupChatInfoCache.getInstance().getCachedInfo(uri);
            //If group info is not cached, end here
            if (groupChatInfoWrapper == null) {
                displayName = uri.toString(1);
            } else {
                displayName = GroupChatUtils2.getDisplayName(context, groupChatInfoWrapper);
            }
        } else {
            displayName = uri.toString(1);
        }
        return displayName;
    }

    /**
     * Gets a list of all the predefined notification channels.
     *
     * @param context App's context
     * @return list of all the predefined notification channels
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<NotificationChannelItem> getPredefinedChannels(@NonNull Context context) {
        // Titles must be unique, since lookups take the first entry with a matching title. The
        // chatbots type is not in this list, so it is neither created nor renamed through it.
        // Only the general and messages entries pass NotificationUtils.isVibrationEnabled() as
        // the fifth argument; the others pass false.
        List<NotificationChannelItem> result = new ArrayList<>();

        result.add(new NotificationChannelItem(
                INCOMING_CALLS_NOTIFICATION_CHANNEL,
                R.string.notification_channel_title_incoming_calls,
                R.string.notification_channel_description_incoming_calls,
                NotificationManager.IMPORTANCE_MAX,
                false,
                null,
                isChannelEnabledForType(INCOMING_CALLS_NOTIFICATION_CHANNEL),
                R.attr.colorPrimary));

        result.add(new NotificationChannelItem(
                CALLS_NOTIFICATION_CHANNEL,
                R.string.notification_channel_title_calls,
                R.string.notification_channel_description_calls,
                NotificationManager.IMPORTANCE_LOW,
                false,
                null,
                isChannelEnabledForType(CALLS_NOTIFICATION_CHANNEL),
                R.attr.colorPrimary));

        result.add(new NotificationChannelItem(
                GENERAL_NOTIFICATION_CHANNEL,
                R.string.notification_channel_title_general,
                R.string.notification_channel_description_general,
                NotificationManager.IMPORTANCE_DEFAULT,
                NotificationUtils.isVibrationEnabled(),
                null,
                isChannelEnabledForType(GENERAL_NOTIFICATION_CHANNEL),
                R.attr.colorPrimary));

        // The chats without a channel of their own post here (getChannelIdForConversation)
        result.add(new NotificationChannelItem(
                MESSAGES_NOTIFICATION_CHANNEL,
                R.string.notification_channel_title_messages,
                R.string.notification_channel_description_messages,
                NotificationManager.IMPORTANCE_HIGH,
                NotificationUtils.isVibrationEnabled(),
                null,
                isChannelEnabledForType(MESSAGES_NOTIFICATION_CHANNEL),
                R.attr.colorPrimary));

        CallSettings.refresh();

        result.add(new NotificationChannelItem(
                SILENT_NOTIFICATION_CHANNEL,
                R.string.notification_channel_title_silent,
                R.string.notification_channel_description_silent,
                NotificationManager.IMPORTANCE_LOW,
                false,
                null,
                isChannelEnabledForType(SILENT_NOTIFICATION_CHANNEL),
                R.attr.colorPrimary));

        result.add(new NotificationChannelItem(
                DO_NOT_DISTURB_NOTIFICATION_CHANNEL,
                R.string.notification_channel_title_do_not_disturb,
                R.string.notification_channel_description_do_not_disturb,
                NotificationManager.IMPORTANCE_LOW,
                false,
                null,
                isChannelEnabledForType(DO_NOT_DISTURB_NOTIFICATION_CHANNEL),
                R.attr.colorPrimary));

        result.add(new NotificationChannelItem(
                BACKUP_NOTIFICATION_CHANNEL,
                R.string.backup_notification_channel_title,
                R.string.backup_notification_channel_desc,
                NotificationManager.IMPORTANCE_DEFAULT,
                false,
                null,
                isChannelEnabledForType(BACKUP_NOTIFICATION_CHANNEL),
                R.attr.colorPrimary));
        return result;
    }

    /**
     * Returns false for the do-not-disturb channel type and true for any other type.
     *
     * @param channelType Channel type
     * @return {@link Boolean}
     */
    public static boolean isChannelEnabledForType(@NonNull final String channelType) {
        // Only the do-not-disturb type gives false.
        switch (channelType) {
            case DO_NOT_DISTURB_NOTIFICATION_CHANNEL:
                return false;
            default:
                return true;
        }
    }

    /**
     * Gets the ringtone URI for a given channel ID.
     *
     * @param context   app's context
     * @param channelId channel ID
     * @return Ringtone URI
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Nullable
    public static Uri getRingtoneForNotificationChannel(@NonNull Context context, @NonNull String channelId) {
        // A null manager or no valid channels gives null, the same result as a channel without
        // sound.
        List<NotificationChannel> validChannels = getValidNotificationChannels(getNotificationManager(context));
        if (validChannels.isEmpty()) {
            UiLog.warn("NotificationChannelUtils", "getRingtoneForNotificationChannel", "No valid channels!");
            return null;
        }
        NotificationChannel channel = findChannel(validChannels, channelId);
        if (channel == null) {
            LogHelper.logError("Invalid channel = ", channelId, "NotificationChannelUtils", "getRingtoneForNotificationChannel");
            return null;
        }
        // Null means the channel plays no sound.
        return channel.getSound();
    }
}

package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Utils methods to get the required ringtone <code>Uri</code>
 */
public class RingtonesUtils {

    private static final String LOG_TAG = "RingtonesUtils";

    /**
     * Gets the ringtone for calls.
     * <p>
     * If a custom ringtone was set for the peer with given URI, return that ringtone.<br/>
     * Otherwise, if the peer is not a group chat and has a Contact, return the <code>Uri</code> held by that
     * Contact.<br/>
     * If neither is defined, return the one set by the user application wide.
     *
     * @param context The application context used to get the default ringtone
     * @param peerUri The URI of the Peer
     * @return The <code>Uri</code> of the ringtone for the Peer identified by the given URI
     */
    @Nullable
    public static Uri getCallRingtone(@NonNull Context context, @NonNull URI peerUri) {
        // Custom ringtone set for the peer, if any
        Uri uri = getCustomCallRingtoneUri(peerUri);

        // Only reached when the peer has no custom call ringtone. Group chat URIs skip the contact
        // lookup and go straight to the app-wide ringtone.
        if (uri == null && !GroupChatUtils.isGroupChatURI(peerUri)) {
            Contact3 contact = ContactUtils.getContactByUri(peerUri);
            if (contact != null) {
                uri = contact.photoUri;
            }
        }

        // Last step of the chain is the app-wide call ringtone. That method falls back to the
        // device ringtone and then the system default.
        if (uri == null) {
            uri = getGeneralCallsRingtone(context);
        }

        UiLog.debug(LOG_TAG, "getCallRingtoneForUri", "Peer URI = " + peerUri + "; Uri = " + uri);

        return uri;
    }

    /**
     * Gets the {@link Uri} of the ringtone to be used for the given chatbot conversations
     *
     * @param context the application context
     * @return the {@link Uri} of the notification ringtone, this value can be null if no custom or default ringtone is define
     * otherwise this value should be non-null
     */
    @Nullable
    public static Uri getChatbotsNotificationRingtone(@NonNull Context context) {
        // On API 26+ the sound belongs to the chatbots notification channel, so it is read from
        // there. Older versions use the app preference with device fallbacks.
        if (CompatUtils.isSdkAtLeast(26)) {
            return NotificationChannelUtils.getRingtoneForNotificationChannel(context, "CHATBOTS_NOTIFICATION_CHANNEL");
        } else {
            return getDefinedChatbotGeneralNotificationRingtone(context);
        }
    }

    /**
     * Gets the ringtone for a Peer, if there is one defined for that Peer, dismissing the Contact and application wide
     * defined ringtones.
     *
     * @param peerUri The URI of the Peer
     * @return The <code>Uri</code> or <code>null</code> if there isn't a custom ringtone for the given Peer
     */
    public static Uri getCustomCallRingtoneUri(URI peerUri) {
        // Per-peer values are stored against the conversation id. A missing or empty value yields
        // null.
        Uri uri = getRingtoneUri(UriConversationUtils.toConversationId(peerUri), "preference_uri_custom_call_ringtone");
        UiLog.debug(LOG_TAG, "getCustomCallRingtoneUri", "Peer URI = " + peerUri + "; Uri = " + uri);
        return uri;
    }

    /**
     * Gets the notification ringtone for a Peer if there is one defined for that Peer,
     * otherwise returns <code>null</code>
     *
     * @param context        The application context used to get the default ringtone
     * @param conversationId The id of the conversation to get the ringtone
     * @return The <code>Uri</code> of the ringtone for the Peer identified by the given URI,
     * this value can be null if no custom ringtone is define otherwise this value should be non-null
     */
    @Nullable
    public static Uri getCustomNotificationRingtone(@NonNull Context context, @NonNull ConversationId conversationId) {
        // On API 26+ the answer comes only from the channel whose id is the conversation id. The
        // stored per-peer preference is not consulted there, although
        // setCustomNotificationRingtoneUri still writes it.
        if (CompatUtils.isSdkAtLeast(26)) {
            return NotificationChannelUtils.getRingtoneForNotificationChannel(context, conversationId.getId());
        } else {
            Uri uri = getRingtoneUri(conversationId, "preference_uri_custom_alert_ringtone");
            UiLog.debug(LOG_TAG, "getDefinedCustomNotificationRingtone", "Peer conversation id = " + conversationId + "; Uri = " + uri);
            return uri;
        }
    }

    /**
     * Gets the notification ringtone for a Peer if there is one defined for that Peer,
     * otherwise returns <code>null</code>
     *
     * @param context The application context used to get the default ringtone
     * @param peerUri The URI of the contact
     * @return The <code>Uri</code> of the ringtone for the Peer identified by the given URI,
     * this value can be null if no custom ringtone is define otherwise this value should be non-null
     */
    @Nullable
    public static Uri getCustomNotificationRingtoneForUri(@NonNull Context context, @NonNull URI peerUri) {
        // Converts the peer URI to its conversation id, so URI and id callers read the same stored
        // value.
        return getCustomNotificationRingtone(context, UriConversationUtils.toConversationId(peerUri));
    }

    /**
     * Gets a {@link Uri} for the chatbots notification ringtone {@link Uri} defined by the user preferences.
     *
     * @param context the application context
     * @return the {@link Uri} of the chatbot notification ringtone, this value can be null if no default ringtone is define
     * otherwise this value should be non-null
     */
    @Nullable
    public static Uri getDefinedChatbotGeneralNotificationRingtone(@NonNull Context context) {
        // A missing preference (null default) and an empty string both count as unset.
        String path = PreferenceUtils.getStringPreference(true, "chatbots_general_notification", null);
        if (!TextUtils.isEmpty(path)) {
            UiLog.debug(LOG_TAG, "getDefinedChatbotGeneralNotificationRingtone", "Uri = " + path);
            return Uri.parse(path);
        }

        // Next comes the device's current notification sound. When that is null, the system
        // default below is used.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) {
            UiLog.debug(LOG_TAG, "getDefinedChatbotGeneralNotificationRingtone", "Uri = " + uri.toString());
            return uri;
        }

        // Fallback to Android's default ringtone
        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        UiLog.debug(LOG_TAG, "getDefinedChatbotGeneralNotificationRingtone", "Uri = " + uri);
        return uri;
    }

    /**
     * Gets a {@link Uri} for the user's defined general notification ringtone.
     * <p>
     * If the user has defined a custom ringtone the <code>Uri</code> points to it, if not, and the custom
     * phone ringtone defined by the device, the <code>Uri</code> will point to it,
     * and if neither are defined, the <code>Uri</code> returns the default notification ringtone.
     *
     * @param context The application context used to get the default ringtone
     * @return The <code>Uri</code> of the notification ringtone, this value can be null if no custom ringtone is define
     * otherwise this value should be non-null
     */
    @Nullable
    public static Uri getDefinedGeneralNotificationsRingtone(@NonNull Context context) {
        // The default here is empty, which counts as unset just like null.
        String path = PreferenceUtils.getStringPreference(true, "notification_sound", "");
        if (!TextUtils.isEmpty(path)) {
            UiLog.debug(LOG_TAG, "getDefinedGeneralNotificationsRingtone", "Uri = " + path);
            return Uri.parse(path);
        }

        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) {
            UiLog.debug(LOG_TAG, "getDefinedGeneralNotificationsRingtone", "Uri = " + uri.toString());
            return uri;
        }

        // Fallback to Android's default ringtone
        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        UiLog.debug(LOG_TAG, "getDefinedGeneralNotificationsRingtone", "Uri = " + uri);
        return uri;
    }

    /**
     * Gets a {@link Uri} for the user's defined general ringtone. If the user has defined a custom
     * ringtone the <code>Uri</code> points to it, if not, and the custom phone ringtone defined by
     * the device will be returned.
     *
     * @param context The application context used to get the default ringtone
     * @return The <code>Uri</code> of the ringtone
     */
    @Nullable
    public static Uri getGeneralCallsRingtone(@NonNull Context context) {
        // The app preference wins over the device ringtone. TYPE_RINGTONE is used because this is
        // the call sound, not a notification.
        String path = PreferenceUtils.getStringPreference(true, "call_ringtone", "");
        if (!TextUtils.isEmpty(path)) {
            UiLog.debug(LOG_TAG, "getGeneralCallsRingtone", "Uri = " + path);
            return Uri.parse(path);
        }

        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (uri != null) {
            UiLog.debug(LOG_TAG, "getGeneralCallsRingtone", "Uri = " + uri.toString());
            return uri;
        }

        // Fallback to Android's default ringtone
        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        UiLog.debug(LOG_TAG, "getGeneralCallsRingtone", "Uri = " + uri);
        return uri;
    }

    /**
     * Gets the {@link Uri} of the ringtone to be used for the MESSAGES channel
     *
     * @param context The application context
     * @return the {@link Uri} of the notification ringtone, this value can be null if no custom or default ringtone is define
     * otherwise this value should be non-null
     */
    @Nullable
    public static Uri getMessagesNotificationRingtone(@NonNull Context context) {
        // On API 26+ the messages channel holds the sound. Before that, the app-wide notification
        // preference is used.
        if (CompatUtils.isSdkAtLeast(26)) {
            return NotificationChannelUtils.getRingtoneForNotificationChannel(context, "MESSAGES_NOTIFICATION_CHANNEL");
        } else {
            return getDefinedGeneralNotificationsRingtone(context);
        }
    }

    /**
     * Gets the ringtone for a Peer, if there is one defined for that Peer, or the application wide defined
     * ringtones.
     *
     * @param context        The application context used to get the default ringtone
     * @param conversationId The id of the conversation to get the ringtone from
     * @return The <code>Uri</code> of the ringtone for the Peer identified by the given id,
     * this value can be null if no custom or default ringtone is define otherwise this value should be non-null
     */
    @Nullable
    public static Uri getNotificationsRingtoneForConversationId(@NonNull Context context, @NonNull ConversationId conversationId) {
        // If no custom ringtone was found for the conversationId, get user defined ringtone
        Uri uri = getCustomNotificationRingtone(context, conversationId);

        // With no per-conversation sound, fall back to the messages sound for the running API
        // level.
        if (uri == null) {
            uri = getMessagesNotificationRingtone(context);
        }

        UiLog.debug(LOG_TAG, "getNotificationsRingtoneForConversationId", "Peer URI = " + conversationId + "; Uri = " + uri);

        return uri;
    }

    /**
     * Gets the ringtone for a Peer, if there is one defined for that Peer, or the application wide defined
     * ringtones.
     *
     * @param context The application context used to get the default ringtone
     * @param uri     The URI of the contact
     * @return The <code>Uri</code> of the ringtone for the Peer identified by the given URI,
     * this value can be null if no custom or default ringtone is define otherwise this value should be non-null
     */
    @Nullable
    public static Uri getNotificationsRingtoneForUri(@NonNull Context context, @NonNull URI uri) {
        return getNotificationsRingtoneForConversationId(context, UriConversationUtils.toConversationId(uri));
    }

    /**
     * Gets the name of the ringtone identified by the given <code>Uri</code>.
     *
     * @param context The application context
     * @param uri     The <code>Uri</code> of the ringtone
     * @return The name of the ringtone
     */
    @NonNull
    public static String getRingtoneName(@NonNull Context context, @Nullable Uri uri) {
        // The URI may be null. When no Ringtone can be created, callers get an empty string rather
        // than null.
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            return ringtone.getTitle(context);
        } else {
            UiLog.error(LOG_TAG, "getRingtoneName", "ringtone not valid, uri = " + uri);
            return "";
        }
    }

    /**
     * Gets the <code>Uri</code> of the custom ringtone that was set for the Peer identified by the given peer URI.
     *
     * @param peerUri     The URI of the Peer
     * @param uriSettings The ringtones URIs local preferences
     * @return The <code>Uri</code> of the ringtone of <code>null</code> if the Peer has not set one.
     */
    @Nullable
    public static Uri getRingtoneUri(@NonNull ConversationId peerUri, @NonNull String uriSettings) {
        // The cast throws ClassCastException if the manager is not a PeerSettingsManagerImpl. Null and
        // empty strings both mean no custom ringtone.
        String uri = ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).getString(peerUri, uriSettings, null);
        return !TextUtils.isEmpty(uri) ? Uri.parse(uri) : null;
    }

    /**
     * Sets the <code>Uri</code> of the user's chatbot conversations ringtone.
     *
     * @param fileUri The Uri of the file chosen by the user through the RingtoneManager
     */
    public static void setChatbotGeneralNotificationRingtone(@NonNull Uri fileUri) {
        UiLog.debug(LOG_TAG, "setChatbotGeneralNotificationRingtone", "fileUri = " + fileUri);
        PreferencesManager preferences = PreferencesManager.getUserInstance(true);
        String value = fileUri.toString();
        // Stored under the key that getDefinedChatbotGeneralNotificationRingtone reads on pre-26
        // devices.
        PreferencesHelper.savePreference(preferences, "chatbots_general_notification", value, "chatbots_general_notification", value);
    }

    /**
     * Sets the custom ringtone for the Peer identified by the given peer URI.
     *
     * @param uri           The URI of the Peer to be set the new ringtone
     * @param ringtoneUri   If <b>null</b> the custom ringtone will be reset, otherwise, is the <code>Uri</code> of the new ringtone
     */
    public static void setCustomCallRingtoneUri(@NonNull URI uri, @Nullable Uri ringtoneUri) {
        UiLog.debug(LOG_TAG, "setCustomCallRingtoneUri", "Peer URI = " + uri + "; Uri = " + ringtoneUri);
        // A null ringtone stores null, which getRingtoneUri reads back as no custom ringtone.
        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putString(conversationId, "preference_uri_custom_call_ringtone", ringtoneUri != null ? ringtoneUri.toString() : null);
    }

    /**
     * Sets the custom ringtone for the Peer identified by the given URI.
     *
     * @param context       The application context
     * @param peerUri       The URI of the Peer
     * @param notifyingUri  If <b>null</b> the custom ringtone will be reset, otherwise, is the <code>Uri</code> of the new ringtone
     */
    public static void setCustomNotificationRingtoneUri(@NonNull Context context, @NonNull URI peerUri, @Nullable Uri notifyingUri) {
        // The preference is written on every API level. The notification channel is only touched
        // on API 26+.
        ConversationId notifyingPeerConversationId = UriConversationUtils.toConversationId(peerUri);

        if (notifyingUri == null) {
            UiLog.debug(LOG_TAG, "setCustomNotificationRingtoneUri", "Peer URI = " + peerUri + "; Uri = null");
            ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putString(notifyingPeerConversationId, "preference_uri_custom_alert_ringtone", null);
            // A channel's sound cannot be changed once the channel exists, so dropping the custom
            // sound means deleting the peer's channel.
            if (CompatUtils.isSdkAtLeast(26)) {
                final String channelId = peerUri.toString(1);
                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = NotificationChannelUtils.findChannel(
                        NotificationChannelUtils.getValidNotificationChannels(notificationManager), channelId);
                // Delete the channel associated with this id in order to delete the custom ringtone
                if (notificationChannel != null) {
                    NotificationChannelUtils.deleteNotificationChannelById(context, notificationChannel.getId());
                }
            }
        } else {
            UiLog.debug(LOG_TAG, "setCustomNotificationRingtoneUri", "Peer URI = " + peerUri + "; Uri = " + notifyingUri.toString());
            // Put the custom ringtone for the specific peer
            ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putString(notifyingPeerConversationId, "preference_uri_custom_alert_ringtone", notifyingUri.toString());

            // Read once, and used as the vibration flag of the replacement or new channel.
            final boolean enableVibrate = NotificationUtils.isVibrationEnabled();
            // The notification channel sound associated with the peer is only updated in Android 8.0+
            if (CompatUtils.isSdkAtLeast(26)) {
                final String notificationChannelId = peerUri.toString(1);
                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = NotificationChannelUtils.findChannel(
                        NotificationChannelUtils.getValidNotificationChannels(notificationManager), notificationChannelId);
                // An existing channel is recreated rather than edited. Its name, description,
                // importance, lights, vibration and light colour are kept, so only the sound
                // changes.
                if (notificationChannel != null) {
                    // Ignore the update if the channel already has the same sound
                    if (notifyingUri.equals(notificationChannel.getSound())) {
                        UiLog.debug("NotificationChannelUtils", "updateOrCreateNotificationChannelRingtone",
                                "Ignoring update! ChannelId=" + notificationChannelId + " with ringtone: " + notifyingUri);
                    } else {
                        // Recreate the channel with the new sound
                        NotificationChannelUtils.deleteNotificationChannelById(context, notificationChannel.getId());
                        NotificationChannelUtils
                                .createNotificationChannel(context, NotificationChannelUtils.buildChannelIdForUri(peerUri),
                                        notificationChannel.getName().toString(), notificationChannel.getDescription(),
                                        notificationChannel.getImportance(), enableVibrate, notifyingUri,
                                        notificationChannel.shouldShowLights(), notificationChannel.shouldVibrate(),
                                        notificationChannel.getLightColor());
                        UiLog.debug("NotificationChannelUtils", "updateOrCreateNotificationChannelRingtone",
                                "updateNotificationChannelRingtone. updated channel with id: " + notificationChannelId + " with ringtone: " +
                                        notifyingUri);
                    }
                } else {
                    // A new channel gets high importance and the app-wide lights, popup and
                    // vibration settings. The peer's display name goes into its title and
                    // description.
                    final String displayName = NotificationChannelUtils.getConversationDisplayName(context, peerUri);
                    String channelTitle = context.getString(R.string.settings_notification_channel_new_message_title, displayName);
                    String channelDescription = context.getString(R.string.settings_notification_channel_new_message_information, displayName);
                    // Create new notification channel with given ringtone
                    NotificationChannelUtils
                            .createNotificationChannel(context, NotificationChannelUtils.buildChannelIdForUri(peerUri),
                                    channelTitle, channelDescription, NotificationManager.IMPORTANCE_HIGH, enableVibrate,
                                    notifyingUri, NotificationUtils.isLightsEnabled(), NotificationUtils.isPopupEnabled(),
                                    AppUtils.getThemeColor(context, R.attr.colorPrimary));
                    UiLog.debug("NotificationChannelUtils", "updateOrCreateNotificationChannelRingtone",
                            "updateNotificationChannelRingtone. created new channel with id: " + notificationChannelId + " with ringtone: " +
                                    notifyingUri);
                }
            }
        }
    }

    /**
     * Sets the general ringtone to be used by the app.
     * If the contact doesn't have a set notification ringtone, the <code>Uri</code> set by this
     * method will be used as the ringtone.
     *
     * @param fileUri The Uri of the file chosen by the user through the RingtoneManager
     */
    public static void setGeneralNotificationsRingtone(@NonNull Uri fileUri) {
        UiLog.debug(LOG_TAG, "setGeneralNotificationsRingtone", "fileUri = " + fileUri);
        PreferencesManager preferences = PreferencesManager.getUserInstance(true);
        String value = fileUri.toString();
        // Stored under the key that getDefinedGeneralNotificationsRingtone reads on pre-26
        // devices.
        PreferencesHelper.savePreference(preferences, "notification_sound", value, "notification_sound", value);
    }
}

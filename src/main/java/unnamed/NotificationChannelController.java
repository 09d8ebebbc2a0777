/*
 * The constructor reconciles the predefined channel list with the channels already on the device.
 * A missing type is created, a duplicated type is pruned down to one channel, and a single match
 * is left alone. The controller then adds itself to the ControlManager listeners. If the library
 * is already initialized, it removes itself again and at once subscribes to group chat updates and
 * runs the one-time locale setup, with mSubscribed and mInitialized making both steps run once.
 * Control events and group chat updates are not handled inline; both are queued as priority 1
 * tasks on the strand keyed by TAG.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Registers the notification channels and keeps them in line with the configuration and the locale.
 */
@TargetApi(26)
public class NotificationChannelController implements ControlListener,
        GroupChatAPI.EventGroupChatUpdatedCallback, Refreshable,
        ConfigurationCache.ConfigChangeListener {
    private static final String TAG = "NotificationChannelController";
    /**
     * Set by the first subscribe call, so later calls return before subscribing a second time.
     */
    public boolean mSubscribed = false;
    /**
     * Set by the first initLocaleChannels call, so the locale check and the listener registration
     * happen only once.
     */
    public boolean mInitialized = false;

    @RequiresApi(26)
    public NotificationChannelController() {
        Context context = COMLibApp.getContext();
        // A null manager skips all channel reconciliation, but the listener and subscription steps
        // below still run.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            UiLog.error("NotificationChannelUtils", "registerGeneralNotificationsChannels", "NotificationManager is null");
        } else {
            List<NotificationChannel> existingChannels = NotificationChannelUtils.getValidNotificationChannels(notificationManager);
            for (NotificationChannelItem descriptor : NotificationChannelUtils.getPredefinedChannels(context)) {
                String type = descriptor.title;
                // Gathers every existing channel whose type prefix equals this descriptor's title,
                // and the count picks the branch. For example, ids "A/1" and "A/2" both match a
                // descriptor titled "A" and go to the duplicate branch.
                List<NotificationChannel> matchingChannels = new ArrayList<>();
                // The part of a channel id before the first "/" is its type
                for (NotificationChannel channel : existingChannels) {
                    if (type.equals(channel.getId().split("/")[0])) {
                        matchingChannels.add(channel);
                    }
                }
                if (matchingChannels.isEmpty()) {
                    UiLog.debug("NotificationChannelUtils", "registerNotificationChannel",
                            "Creating new channel! Type=" + descriptor.title);
                    boolean vibrate;
                    // Vibration follows the user setting only when the descriptor's visible flag
                    // is set; otherwise it is off.
                    if (descriptor.visible) {
                        vibrate = ((SettingsManagerImpl) SettingsManager.getInstance())
                                .getCurrentValue(SettingKey.NOTIFICATION_VIBRATE).booleanValue();
                    } else {
                        vibrate = false;
                    }
                    String channelId = NotificationChannelUtils.buildChannelIdForType(descriptor.title);
                    String name = context.getString(descriptor.titleRes);
                    String description = context.getString(descriptor.descriptionRes);
                    // The descriptor's iconRes value is passed as the channel importance,
                    // clickable as the badge flag and iconUri as the sound.
                    int importance = descriptor.iconRes;
                    boolean showBadge = descriptor.clickable;
                    Uri sound = descriptor.iconUri;
                    // Lights follow the pulse-light setting for every newly created channel,
                    // whether visible or not.
                    boolean lights = ((SettingsManagerImpl) SettingsManager.getInstance())
                            .getCurrentValue(SettingKey.PULSE_LIGHT_NOTIFICATION).booleanValue();
                    NotificationChannelUtils.createNotificationChannel(context, channelId, name, description,
                            importance, showBadge, sound, vibrate, lights,
                            AppUtils.getThemeColor(context, descriptor.tintAttr));
                } else if (matchingChannels.size() > 1) {
                    UiLog.reportException(new RuntimeException(
                            "registerNotificationChannel, duplicated channels found! Type=" + descriptor.title));
                    // The sort with NotificationChannelComparator decides which duplicate
                    // survives. The first channel after sorting is kept and taken out of the list,
                    // so only channels to delete remain.
                    CollectionUtils2.sortList(matchingChannels, NotificationChannelComparator.INSTANCE);
                    NotificationChannel keptChannel = matchingChannels.remove(0);
                    UiLog.debug("NotificationChannelUtils", "removeDuplicatedChannels",
                            "Keeping channel=" + keptChannel.toString());
                    // Duplicates whose ids are in this set are skipped rather than deleted, so
                    // they remain next to the kept channel after this pass.
                    Set<String> undeletableIds = NotificationChannelUtils.getActiveNotificationChannelIds(notificationManager);
                    for (NotificationChannel duplicate : matchingChannels) {
                        String id = duplicate.getId();
                        if (undeletableIds.contains(id)) {
                            UiLog.debug("NotificationChannelUtils", "removeDuplicatedChannels",
                                    "Unable to remove channel=" + duplicate.toString());
                            continue;
                        }
                        NotificationChannelUtils.deleteNotificationChannel(notificationManager, duplicate.getId());
                    }
                } else {
                    UiLog.debug("NotificationChannelUtils", "registerNotificationChannel",
                            "Channel already created! Type=" + descriptor.title);
                }
            }
        }
        COMLibApp.getContext();

        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // The contains check keeps this controller from appearing twice in the listener list.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }
        // When the library is already initialized, the listener just added is removed again, and
        // subscription plus locale setup run right here in the constructor.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            ControlManagerImpl initializedManager = (ControlManagerImpl) ControlManager.getInstance();
            if (initializedManager.listeners.contains(this)) {
                initializedManager.listeners.remove(this);
            }
            subscribe();
            initLocaleChannels();
        }
    }

    @Override
    public void onControlEvent(@NonNull final ControlManagerImpl.ComLibState comLibState) {
        final String taskId = TAG.concat(".onStateChanged");
        WmcTask.Builder builder = new WmcTask.Builder(taskId);
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        builder.priority = 1;
        builder.setRunnable(new RunnableDispatcher(this, comLibState));
        ThreadManager.execute(builder.build());
    }

    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean isLocal) {
        // Anything short of a full configuration is ignored; isLocal is only logged.
        boolean isFullConfig = ConfigurationCache.INSTANCE.hasFullConfig;
        UiLog.debug(TAG, "onConfigurationUpdated", "isLocal=" + isLocal + ", isFullConfig = " + isFullConfig);
        if (!isFullConfig) return;

        Context appContext = COMLibApp.getContext();
        // The chatbot channel is removed, and the backup, the two call and the message channels
        // are created if missing.
        addOrRemoveNotificationChannel(appContext, "CHATBOTS_NOTIFICATION_CHANNEL", false);
        // Call settings are refreshed after the chatbot channel is removed and before the call and
        // message channels are ensured.
        CallSettings.refresh();
        addOrRemoveNotificationChannel(appContext, "BACKUP_NOTIFICATION_CHANNEL", true);
        addOrRemoveNotificationChannel(appContext, "CALLS_NOTIFICATION_CHANNEL", true);
        addOrRemoveNotificationChannel(appContext, "INCOMING_CALLS_NOTIFICATION_CHANNEL", true);
        addOrRemoveNotificationChannel(appContext, "MESSAGES_NOTIFICATION_CHANNEL", true);
    }

    /**
     * If addChannel is false, the existing channel of type channelType is deleted,
     * otherwise a channel of type channelType is created when none exists yet.
     */
    public final void addOrRemoveNotificationChannel(@NonNull Context context, @NonNull String channelType, boolean addChannel) {
        // An empty id is taken to mean the channel does not exist, and any non-empty id counts as
        // created.
        String channelId = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), channelType);
        boolean channelAlreadyCreated = !channelId.isEmpty();
        if (addChannel) {
            if (!channelAlreadyCreated) {
                UiLog.debug(TAG, "addOrRemoveNotificationChannel", "adding channel = " + channelType);
                // Creation goes through resetGeneralNotificationChannelId. Because nothing happens
                // when an id already exists, repeated config updates do not recreate channels.
                NotificationChannelUtils.resetGeneralNotificationChannelId(context, channelType);
            }
            return;
        }

        if (channelAlreadyCreated) {
            UiLog.debug(TAG, "addOrRemoveNotificationChannel", "removing channel with id = " + channelId);
            NotificationChannelUtils.deleteNotificationChannelById(COMLibApp.getContext(), channelId);
        }
    }

    public final void initLocaleChannels() {
        if (mInitialized) {
            UiLog.debug(TAG, "init", "Already cached.");
            return;
        }

        mInitialized = true;
        String savedLanguage = PreferencesManager.getDefaultInstance().getString("current_notification_channels_locale", "");
        LocaleManagerImpl localeManager = (LocaleManagerImpl) LocaleManager.getInstance();
        String currentLanguage = localeManager.getLocale().toString();
        // Channel titles and descriptions are rewritten only when the saved locale differs from
        // the current one. The current locale is saved before the rewrite, so a later check with
        // the same locale skips it.
        if (!savedLanguage.equals(currentLanguage)) {
            UiLog.debug(TAG, "updateNotificationChannelsLocale", "savedLanguage=" + savedLanguage + ", currentLanguage=" + currentLanguage);
            PreferencesHelper.savePreference(
                    PreferencesManager.getDefaultInstance(), "current_notification_channels_locale",
                    currentLanguage, "current_notification_channels_locale", currentLanguage);
            NotificationChannelUtils.updateNotificationChannelsTitleAndDescription(COMLibApp.getContext());
        }

        ((LocaleManagerImpl) LocaleManager.getInstance()).addListener(this);
        // Locale and configuration listeners are added only after the mInitialized guard, so this
        // controller is registered with each just once.
        ConfigurationCache.INSTANCE.listeners.add(this);
    }

    public final void subscribe() {
        if (mSubscribed) return;
        UiLog.debug(TAG, "subscribe", "");
        // The flag is set before the subscribe call, so a repeat call returns early even while
        // subscription is in progress.
        mSubscribed = true;
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatUpdated(this);
    }

    @Override
    public void refresh() {
        LocaleManagerImpl localeManager = (LocaleManagerImpl) LocaleManager.getInstance();
        String currentLanguage = localeManager.getLocale().toString();
        String savedLanguage = PreferencesManager.getDefaultInstance().getString("current_notification_channels_locale", "");
        UiLog.debug(TAG, "onLocaleUpdated", "currentLanguage=" + savedLanguage + ", newLanguage=" + currentLanguage);
        // Unlike initLocaleChannels, this always rewrites the channel texts and never compares
        // against or updates the saved locale.
        NotificationChannelUtils.updateNotificationChannelsTitleAndDescription(COMLibApp.getContext());
    }

    /**
     * This event will be dispatched once any data related to GroupChat was changed
     */
    @Override
    public void onEventGroupChatUpdated(@NonNull final GroupChatInfo groupChatInfo) {
        final String taskId = TAG.concat(".onEventGroupChatUpdated");

        WmcTask.Builder builder = new WmcTask.Builder(taskId);
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        builder.priority = 1;
        // Follows the same pattern as onControlEvent: a TaskRunnable holding the group chat info
        // is queued at priority 1 on the TAG strand instead of running on the callback's thread.
        builder.setRunnable(new TaskRunnable(groupChatInfo));

        ThreadManager.execute(builder.build());
    }
}

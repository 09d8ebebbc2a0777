package unnamed;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import com.dortatra.wcl.Configuration;

/**
 * The call and messaging switches that options, call handlers and screens ask before they offer
 * a feature.
 *
 * <p>{@link #isEnabled()} is the user's RCS service switch (the "rcse_service" setting,
 * {@link SettingKey#ENABLE_RCS_FEATURES}): while it is off the app works as a plain SMS and
 * phone client, so the RCS options (typing notifications, revoke, read reports, chat invites in
 * the app instead of the SMS app, chatbot actions ...) are not offered. Its value is read once and
 * kept; {@link #refresh()}, which screens call when they subscribe or unsubscribe, reads it again.
 */
public final class CallSettings {
    private static final String TAG = "CallSettings";

    private static volatile Boolean rcsEnabled;

    /** The switches of this build (see the is* methods). */
    private static final boolean SHARED_MAP = true;
    private static final boolean CHAT_DURING_CALL = true;
    private static final boolean ALL_CONTACTS_PICKER = false;
    private static final boolean NEW_CALL = true;
    private static final boolean VOLTE_LABEL = false;
    private static final boolean CONFERENCE_MERGE = true;
    private static final boolean VIDEO_BUTTON_ALWAYS_ENABLED = false;
    private static final boolean SHORT_NUMBERS = false;
    // The SS-code settings (SettingsListFactory) dial codes of two or three digits, such as *#21#.
    private static final boolean SHORT_CODES = true;
    private static final boolean VIDEO_BREAKOUT = false;

    private static final CallSettings INSTANCE = new CallSettings();
    private static final boolean PROFILE_PAGE = false;
    private static final boolean SETTINGS_RESET_ACTIONS = false;
    private static final boolean RESTRICTED_MESSAGE_CONTENT = false;
    /** The unlock that FeatureCondition.UNLOCKED follows: nothing in this build unlocks it. */
    private static final boolean UNLOCKED = false;

    private CallSettings() {
    }

    /**
     * @return whether the user's RCS service setting is on; false while the settings are not built
     * yet (nothing is kept then, so the next call reads again)
     */
    public static boolean isEnabled() {
        Boolean enabled = rcsEnabled;
        if (enabled == null) {
            enabled = readRcsEnabled();
            rcsEnabled = enabled;
        }
        return Boolean.TRUE.equals(enabled);
    }

    /**
     * Reads the kept settings again.
     */
    public static void refresh() {
        rcsEnabled = readRcsEnabled();
        UiLog.debug(TAG, "refresh", "rcsEnabled=" + rcsEnabled);
    }

    /**
     * A voice call can be placed: over the mobile network when the device has telephony, or over
     * IP when the configuration authorises RCS IP voice calls.
     */
    public static boolean isVoiceCallAvailable() {
        return DeviceUtils.hasTelephony || ConfigurationCache.INSTANCE.getRcsIpVoiceCallAuth() != 0;
    }

    /**
     * Enriched calling (the call composer sent ahead of a call) is switched on by the
     * configuration; a missing key counts as off.
     */
    public static boolean isEnrichedCallEnabled() {
        return isConfigured("/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled");
    }

    /**
     * The post-call note is offered when the user's post-call setting is on and the configuration
     * enables one of its transports (MSRP or chat; PostCallTypeResolver picks between them).
     */
    public static boolean isPostCallEnabled() {
        return Boolean.TRUE.equals(((SettingsManagerImpl) SettingsManager.getInstance())
                .getCurrentValue(SettingKey.CALL_POST_CALL))
                && (isConfigured("/wcl/enrichedcalling/postcallcontroller/msrphandler/enabled")
                || isConfigured("/wcl/enrichedcalling/postcallcontroller/chathandler/enabled"));
    }

    /**
     * The shared map of enriched calling is offered during a video call.
     */
    public static boolean isSharedMapSupported() {
        return SHARED_MAP;
    }

    /**
     * The chat action is offered during a call.
     */
    public static boolean isChatDuringCallEnabled() {
        return CHAT_DURING_CALL;
    }

    /**
     * The participant picker of a call lists every contact, not only the RCS ones.
     */
    public static boolean isAllContactsPickerEnabled() {
        return ALL_CONTACTS_PICKER;
    }

    /**
     * A new call may be started while a call is ongoing.
     */
    public static boolean isNewCallAllowed() {
        return NEW_CALL;
    }

    /**
     * The mobile network call option is labelled VoLTE.
     */
    public static boolean isVoLteLabelEnabled() {
        return VOLTE_LABEL;
    }

    /**
     * Ongoing calls may be merged into a conference.
     */
    public static boolean isConferenceMergeEnabled() {
        return CONFERENCE_MERGE;
    }

    /**
     * The video button of an ongoing call is enabled whatever the peer's capabilities.
     */
    public static boolean isVideoButtonAlwaysEnabled() {
        return VIDEO_BUTTON_ALWAYS_ENABLED;
    }

    /**
     * Numbers of fewer than six digits count as valid phone numbers.
     */
    public static boolean allowsShortNumbers() {
        return SHORT_NUMBERS;
    }

    /**
     * Short codes (service numbers of a few digits) count as valid phone numbers.
     */
    public static boolean allowsShortCodes() {
        return SHORT_CODES;
    }

    /**
     * Chat messaging is offered: it follows the user's RCS service setting.
     */
    public static boolean isMessagingEnabled() {
        return isEnabled();
    }

    /**
     * Messages may be sent over RCS: only while the user's RCS service setting is on.
     */
    public static boolean isSendAllowed() {
        return isEnabled();
    }

    /**
     * The welcome wizard offers its own profile page; this build sets the profile elsewhere.
     */
    public static boolean isProfileEnabled() {
        return PROFILE_PAGE;
    }

    /**
     * The network address book is in use: the contacts come from one of the NAB data sources.
     */
    public static boolean isNabEnabled() {
        return ContactUtils.isNabMode();
    }

    /**
     * The default availability of the RCS options that have no switch of their own (the presence
     * sharing options): offered while the RCS service setting is on.
     */
    public static boolean getDefaultValue() {
        return isEnabled();
    }

    /**
     * A chat met a fullscreen sticker (type 3) of the sticker set (ChatMessageStickerController):
     * this build plays no fullscreen animation in the chat, so the event is only logged.
     */
    public static void onSystemSticker() {
        UiLog.debug(TAG, "onSystemSticker", "fullscreen sticker not played in the chat");
    }

    /**
     * The reset actions of the settings screens (tips, web previews, video quality and resize,
     * the default quick-share camera) are offered: a test-build switch, off in this build.
     */
    public static boolean isSupported() {
        return SETTINGS_RESET_ACTIONS;
    }

    /** The feature reset action (SimpleCallback.TYPE_FEATURE): the same test-build switch. */
    public static boolean isFeatureAvailable() {
        return SETTINGS_RESET_ACTIONS;
    }

    /** The other reset actions of SimpleCallback: the same test-build switch. */
    public static boolean isDefaultAvailable() {
        return SETTINGS_RESET_ACTIONS;
    }

    /**
     * Broadcast lists may go over RCS (TechUtils.getBroadcastTechs): while the RCS service setting
     * is on.
     */
    public static boolean checkBroadcastEnabled() {
        return isEnabled();
    }

    /**
     * Broadcast messages are restricted to plain text content: this build sets no such policy.
     */
    public static boolean getRestrictedMessageContentPolicy() {
        return RESTRICTED_MESSAGE_CONTENT;
    }

    /**
     * The broadcast header (ChatGroupInfoItem) checks that the RCS service is on before it shows
     * its text.
     */
    public static boolean verify() {
        return isEnabled();
    }

    /**
     * @return the configuration's flag at path; a missing configuration or key counts as off
     */
    private static boolean isConfigured(String path) {
        Configuration configuration = ConfigurationCache.INSTANCE.configuration;
        if (configuration == null) {
            return false;
        }
        try {
            return configuration.getBoolean(path);
        } catch (Configuration.ConfigNotFound notFound) {
            return false;
        }
    }

    /**
     * @return the setting's current value, null while the settings hold no such setting
     */
    private static Boolean readRcsEnabled() {
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
        if (settings.getFirstSetting(SettingKey.ENABLE_RCS_FEATURES.key) == null) {
            return null;
        }
        return Boolean.TRUE.equals(settings.getCurrentValue(SettingKey.ENABLE_RCS_FEATURES));
    }

    /** The one instance (the switches themselves are static). */
    public static CallSettings getInstance() {
        return INSTANCE;
    }

    /**
     * A video call to a peer without video capability breaks out to the circuit-switched network
     * (a video breakout call) only where this build allows it; otherwise it is placed video only.
     */
    public static boolean isVideoBreakoutEnabled() {
        return VIDEO_BREAKOUT;
    }

    /** Whether the kept RCS service setting is loaded (see {@link #isEnabled()}). */
    public static boolean isActive() {
        return rcsEnabled != null;
    }

    /** Drops the kept setting; the next {@link #isEnabled()} reads it again. */
    public static void reset() {
        rcsEnabled = null;
        UiLog.debug(TAG, "reset", "kept settings dropped");
    }

    /**
     * Once a call is established while registered: the switches are read again, so the call's
     * screens see the current settings.
     */
    public static void applyCallSettings() {
        refresh();
    }

    /** FeatureCondition.UNLOCKED: whether the locked feature is unlocked (see UNLOCKED). */
    public static boolean isUnlocked() {
        return UNLOCKED;
    }

    /** FeatureCondition's other modes start the settings' initialisation: the kept setting is read. */
    public static void initialize() {
        refresh();
    }
}

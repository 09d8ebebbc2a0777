package unnamed;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager2;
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
    private static final boolean SHORT_CODES = false;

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
        return Boolean.TRUE.equals(((SettingsManager2) SettingsManager.getInstance())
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
     * The default availability of the RCS options that have no switch of their own (the presence
     * sharing options): offered while the RCS service setting is on.
     */
    public static boolean getDefaultValue() {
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
        SettingsManager2 settings = (SettingsManager2) SettingsManager.getInstance();
        if (settings.getFirstSetting(SettingKey.ENABLE_RCS_FEATURES.key) == null) {
            return null;
        }
        return Boolean.TRUE.equals(settings.getCurrentValue(SettingKey.ENABLE_RCS_FEATURES));
    }
}

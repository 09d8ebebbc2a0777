package unnamed;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * The app's fixed feature switches (group calls, call interception, ringtones, enriched call
 * sharing) and the one-time migrations that follow them. The values are those of this build.
 */
public final class FeatureFlags {

    /** The group call action of a group chat. */
    private static final boolean GROUP_CALL = true;
    /** The group call action is shown even when no other participant is registered (then disabled). */
    private static final boolean GROUP_CALL_ALWAYS_SHOWN = false;
    /** Native calls to capable peers may be taken over as VoIP calls. */
    private static final boolean CALL_INTERCEPT = true;
    /** Interception checks the peer's cached capabilities first. */
    private static final boolean CAPABILITY_CHECK = true;
    /** A peer with RCS but without the VoIP call capability counts as VoIP capable. */
    private static final boolean RCS_VOIP = false;
    /** A contact's own call ringtone (contact profile menu). */
    private static final boolean CALL_RINGTONE = true;
    /** Enriched call sharing entries shown in the chat history. */
    private static final boolean ENRICHED_CALL_SHARING = true;
    /** The stored OTR parameters of an older install are migrated. */
    private static final boolean MIGRATE_OTR_PARAMS = false;
    /** Encryption is switched on by default for existing users. */
    private static final boolean DEFAULT_ENCRYPTION_OPT_IN = false;

    private FeatureFlags() {
    }

    public static boolean isGroupCallEnabled() {
        return GROUP_CALL;
    }

    /** Group calls need conference support from the configuration as well. */
    public static boolean isGroupCallAvailable() {
        return GROUP_CALL && ConfigurationCache.INSTANCE.getMaxConferenceSize() > 0;
    }

    public static boolean showGroupCallAlways() {
        return GROUP_CALL_ALWAYS_SHOWN;
    }

    public static boolean isCallInterceptEnabled() {
        return CALL_INTERCEPT;
    }

    public static boolean isCapabilityCheckSkipped() {
        return !CAPABILITY_CHECK;
    }

    public static boolean isRcsVoipAllowed() {
        return RCS_VOIP;
    }

    public static boolean isCallRingtoneEnabled() {
        return CALL_RINGTONE;
    }

    public static boolean isEnrichedCallSharingEnabled() {
        return ENRICHED_CALL_SHARING;
    }

    public static boolean shouldMigrateOtrParams() {
        return MIGRATE_OTR_PARAMS;
    }

    public static boolean optInDefaultEncryption() {
        return DEFAULT_ENCRYPTION_OPT_IN;
    }

    /**
     * Called while control (COMLib) is active and reporting is off. The switches of this build are
     * fixed, so there is nothing to change: they are written to the log as they stand.
     */
    public static void applyControlSettings() {
        UiLog.debug("FeatureFlags", "applyControlSettings", "groupCall=" + isGroupCallAvailable()
                + " callIntercept=" + CALL_INTERCEPT + " capabilityCheck=" + CAPABILITY_CHECK
                + " rcsVoip=" + RCS_VOIP + " callRingtone=" + CALL_RINGTONE
                + " enrichedCallSharing=" + ENRICHED_CALL_SHARING);
    }
}

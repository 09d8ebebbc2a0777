package com.dortatra.wcl.api.settings;

/**
 * Values of the application settings that the engine reads.
 */
public class AppSettingsDefinitions {
    private AppSettingsDefinitions() {
    }

    /**
     * What happens to an IP call when a circuit-switched call comes in.
     */
    public enum CallAction {
        HOLD_VOIP,
        END_VOIP;

        /**
         * @return the action of that ordinal, or null for any other value
         */
        public static CallAction fromInt(int value) {
            CallAction[] values = values();
            return value >= 0 && value < values.length ? values[value] : null;
        }
    }

    /**
     * The kind of configuration request that additional settings are asked for.
     */
    public enum ConfigJobType {
        CONFIG_JOB_PROVISIONING,
        CONFIG_JOB_RECONFIGURATION
    }

    public enum FTAutoAccept {
        FT_AUTO_ACCEPT_DEFAULT,
        FT_AUTO_ACCEPT_YES,
        FT_AUTO_ACCEPT_NO
    }

    public enum MasterSwitch {
        DISABLED,
        ENABLED
    }

    /**
     * Originating identification restriction: whether the user's number is shown to the called
     * peer.
     */
    public enum OIROverride {
        OIR_DEFAULT,
        OIR_RESTRICTED,
        OIR_NOT_RESTRICTED
    }

    public enum ServiceName {
        SERVICE_CALL,
        SERVICE_ENRICHEDCALLING_CALLCOMPOSER,
        SERVICE_SMSOIP
    }

    /**
     * Who the user's presence is shared with.
     */
    public enum SharePresenceInfo {
        SHARE_WITH_ALL,
        SHARE_WITH_CONTACTS_ONLY
    }

    /**
     * Terminating identification restriction: whether the answering user's number is shown to
     * the caller.
     */
    public enum TIROverride {
        TIR_DEFAULT,
        TIR_RESTRICTED,
        TIR_NOT_RESTRICTED
    }

    /**
     * The quality of video calls, lowest first.
     */
    public enum VideoQuality {
        LOW,
        MEDIUM,
        HIGH
    }
}

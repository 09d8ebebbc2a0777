/*
 * Puts both directions of the settings exchange in one abstract class: the native methods run in
 * the engine, and the abstract getters are what the engine calls back. No field is kept here, so
 * each answer comes from the subclass when the call is made, and the native methods are the only
 * way this class passes a change on.
 */
package com.dortatra.wcl.api.settings;

import android.util.Pair;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;

/**
 * The application's settings, which the engine reads when it needs them. The application
 * implements the getters; when a setting changes it tells the engine, with its new value
 * (notifySettingChanged) or for the engine to read it again (notifySettingInvalidated).
 */
public abstract class AppSettingsInterface {
    /**
     * @param value the new value, of the type of the setting's getter
     */
    public native void notifySettingChanged(SyncSettingKey key, Object value);

    /**
     * A setting kept per peer changed for the conversation with peer.
     * @param value the new value, of the type of the setting's getter
     */
    public native void notifySettingChanged(SyncSettingKey key, URI peer, Object value);

    /**
     * Takes no value and has no per-peer form, so after this call the engine can learn the new
     * value only from the matching getter.
     */
    public native void notifySettingInvalidated(SyncSettingKey key);

    /**
     * jobType is one of the two ConfigJobType values and tells a first provisioning request from a
     * reconfiguration.
     */
    public abstract Map<String, String> getAdditionalConfigSettings(String testVal, String param, AppSettingsDefinitions.ConfigJobType jobType);
    public abstract String getAvatarFilesPath();
    /**
     * CallAction.fromInt maps 0 to HOLD_VOIP and 1 to END_VOIP; any other int gives null.
     */
    public abstract AppSettingsDefinitions.CallAction getCallActionOnCSCall();
    public abstract int getDeviceType();
    public abstract String getFormattedString(int type, AppSettingsFormatData data);
    /**
     * FT_AUTO_ACCEPT_DEFAULT, YES or NO is the overall choice; the twelve booleans after it split
     * auto-accept by network (mobile, roaming, Wi-Fi) and by kind (audios, images, other, videos).
     */
    public abstract AppSettingsDefinitions.FTAutoAccept getFtAutoAcceptCfg();
    public abstract boolean getFtAutoAcceptMobileAudiosCfg();
    public abstract boolean getFtAutoAcceptMobileImagesCfg();
    public abstract boolean getFtAutoAcceptMobileOtherCfg();
    public abstract boolean getFtAutoAcceptMobileVideosCfg();
    public abstract boolean getFtAutoAcceptRoamingAudiosCfg();
    public abstract boolean getFtAutoAcceptRoamingImagesCfg();
    public abstract boolean getFtAutoAcceptRoamingOtherCfg();
    public abstract boolean getFtAutoAcceptRoamingVideosCfg();
    public abstract boolean getFtAutoAcceptWifiAudiosCfg();
    public abstract boolean getFtAutoAcceptWifiImagesCfg();
    public abstract boolean getFtAutoAcceptWifiOtherCfg();
    public abstract boolean getFtAutoAcceptWifiVideosCfg();
    public abstract AppSettingsDefinitions.MasterSwitch getMasterSwitchValue();
    public abstract int getMmsConfigType();
    public abstract int getMmsMaxSize();
    public abstract AppSettingsDefinitions.OIROverride getOIROverride();
    /**
     * Despite its name, the answer is a SharePresenceInfo, so SHARE_WITH_ALL is as valid a result
     * as SHARE_WITH_CONTACTS_ONLY.
     */
    public abstract AppSettingsDefinitions.SharePresenceInfo getPresenceSentToContactsOnlyValue();
    public abstract String getPrivateFilesPath();
    public abstract String getReceivedFilesPath(MediaType mediaType);
    public abstract boolean getRoamingAutoAcceptCfg();
    public abstract Pair<List<String>, Integer> getSessionWhitelist();
    public abstract String getSoundFilePath(int soundType, String number);
    public abstract boolean getTIPEnabled();
    public abstract AppSettingsDefinitions.TIROverride getTIROverride();
    public abstract String getTemporaryFilesPath();
    public abstract String getTrialId();
    /**
     * The VideoQuality constants run LOW, MEDIUM, HIGH, so their ordinals rise with quality;
     * cellular and wideband each get their own answer.
     */
    public abstract AppSettingsDefinitions.VideoQuality getVideoQualityCellular();
    public abstract AppSettingsDefinitions.VideoQuality getVideoQualityWideband();
    public abstract int getVideoShareAllowedNetworks();
    public abstract List<String> getVoiceOverWiFiSSIDs();
    public abstract boolean isAutoDeleteMessageFromBlockContactsEnable();
    public abstract boolean isCallSynchronizationActive();
    public abstract boolean isCallWaitingEnabled();
    public abstract boolean isDevicePortrait();
    public abstract boolean isFirstRun();
    public abstract boolean isPrimaryDevice();
    public abstract boolean isReportingEnabled();
    /**
     * Like isUseLastActiveEnabled, this is answered per peer, so one conversation can differ from
     * another.
     */
    public abstract boolean isSendImDisplayNotificationEnabled(URI uri);
    public abstract boolean isServiceEnabled(AppSettingsDefinitions.ServiceName serviceName);
    public abstract boolean isSmsQueuedSyncEnabled();
    public abstract boolean isUseLastActiveEnabled(URI uri);
    public abstract boolean isVibrateOnRingEnabled();
    public abstract boolean isVoiceOverWiFiEnabled();
    public abstract String getReceivedFilesPath();
}
